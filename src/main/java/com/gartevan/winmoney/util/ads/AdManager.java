/*
 * Rotates through a queue of rewarded-ad network adapters, preloading one ad at a time, and
 * reports events to a Lua callback on the Cocos2d-x GL thread. start() filters the platform names
 * and builds the queue. tryNextAdUtil then takes the head adapter, moves it to the back, arms a
 * timeout, and either initializes it (init success chains into loading) or loads it. A successful
 * load makes it currentAdUtil and serves any show() that arrived while loading. A failure puts the
 * adapter's name into a cooldown list and tries the next one, and a round stops after maxAttempts
 * tries. All this state is changed from UI-thread listener callbacks and from a main-looper
 * handler.
 */
package com.gartevan.winmoney.util.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gartevan.winmoney.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class AdManager {
    private volatile static AdManager instance;

    /**
     * Seconds before an init or load attempt is abandoned through a -100 handler message; 25 gives
     * a delay of 25000 ms.
     */
    private int timeoutSeconds = 25;
    /**
     * Tries per round, and skipped adapters that are cooling down count too: with adapters A, B, C
     * and 5 attempts, a round visits A, B, C, A, B.
     */
    private int maxAttempts = 5;
    /**
     * Reset to 0 only when tryNextAdUtil starts a new round.
     */
    private int attemptCount = 0;
    /**
     * Rotated on every try, because the head is removed and appended again, so successive tries
     * cycle through all adapters.
     */
    private List<AdUtil> adUtils = new ArrayList<>();
    /**
     * The adapter whose ad has loaded and waits to be shown; while it is non-null, start() does
     * not begin another preload.
     */
    private AdUtil currentAdUtil;
    /**
     * Names of adapters in error cooldown; each failure adds a name at most once and schedules its
     * removal by a -200 message.
     */
    private List<String> errorAdUtilNames = new ArrayList<>();
    /**
     * True while an init or load is in flight; start() refuses to rebuild the queue while it is
     * set, and show() defers instead of failing.
     */
    private boolean loading = false;
    /**
     * Set by show() during loading; a load success consumes it by showing at once, and an
     * exhausted round consumes it by reporting 1003.
     */
    private boolean pendingShow = false;
    private String pendingPlacement;
    private int errorCooldownSeconds = 0;  //错误信息的冷却时间，单位：s
    /**
     * Lua function handle used by callLuaFunc; 0 means nothing is sent to Lua.
     */
    private int callbackId = 0;

    /**
     * Double-checked lazy singleton; the volatile field makes the constructed instance visible to
     * other threads.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The cooldown and callback are stored before the checks, so they change even when start()
     * returns early. ad_list is modified in place, and the preload begins only when no loaded ad
     * is waiting.
     */
    public void start(List<String> ad_list, int cd, int callbackFunc){
        this.errorCooldownSeconds = cd;
        this.callbackId = callbackFunc;
        if (activity == null) {
            LogUtil.logError(AdManager.class.getSimpleName(),"Activity not init!!");
            return;
        }
        if (ad_list == null || ad_list.size() == 0){
            LogUtil.logError(AdManager.class.getSimpleName(),"ad_list is null!!");
            return;
        }
        if (loading) {
            LogUtil.logError(AdManager.class.getSimpleName(),"adutil is loading!!");
            return;
        }
        // Runs before buildAdUtils, so names the factory does not know never reach its default
        // branch.
        filterSupported(ad_list);
        buildAdUtils(ad_list);
        if (adUtils.size() > 0 && currentAdUtil == null) {
            LogUtil.logError(AdManager.class.getSimpleName(),"Start preloading ad");
            tryNextAdUtil(true);
        }
    }
    /**
     * Removes entries through the iterator, which is how a list can be changed while it is
     * iterated; the list must be mutable, and matching is exact and case-sensitive, so "google" is
     * dropped.
     */
    private void filterSupported(List<String> ad_list){
        Iterator<String> iterator = ad_list.iterator();
        List<String> supported = Arrays.asList(AdUtilFactory.SUPPORTED_PLATFORMS);
        while (iterator.hasNext()) {
            String platform = iterator.next();
            if (!supported.contains(platform)) {
                iterator.remove();
            }
        }
    }
    private void buildAdUtils(List<String> ad_list){
        // The queue is replaced each time; adapters are singletons, so a name listed twice puts
        // the same instance in the queue twice.
        adUtils.clear();
        for (String platform : ad_list) {
            AdUtil adUtil = AdUtilFactory.createAdUtil(platform);
            adUtils.add(adUtil);
        }
    }

    private void tryNextAdUtil(boolean newRound){
        // 1. 设置loading为true
        loading = true;
        // 2. if newRound,reset retry count
        if (newRound){
            attemptCount = 0;
        }
        // 3. get next adUtil and check done
        if (attemptCount >= maxAttempts){
            loading = false;
            LogUtil.logError(AdManager.class.getSimpleName(),"fail -- A round finish");
            if (pendingShow){
                pendingShow = false;
                returnResultToLua("1003","","");
                tryNextAdUtil(true);
                LogUtil.logError(AdManager.class.getSimpleName(),"start next round");
            }
            return;
        }
        if (adUtils == null || adUtils.size() <= 0){
            return;
        }
        // After this rotation the next call picks the following adapter, so a new round resumes
        // after the one that last loaded.
        AdUtil adUtil = adUtils.remove(0);
        adUtils.add(adUtil);
        attemptCount++;
        // 4. if adutil is in error cd,call tryNext
        if (errorAdUtilNames.contains(adUtil.getName())){
            LogUtil.logError(AdManager.class.getSimpleName(),"adUtil "+adUtil.getName()+" is still in error cd");
            tryNextAdUtil(false);
        }else {
            // Armed before init or load so one timeout covers the whole attempt, including the
            // load that follows a successful init; the result handlers cancel it.
            scheduleTimeout(adUtil);
            // 5. if not initialized, init first (load follows on success), else load
            if (!adUtil.isInitialized()){
                LogUtil.logError(AdManager.class.getSimpleName(),"start init adUtil "+adUtil.getName());
                initAdUtil(adUtil);
                adUtil.init(activity.getApplication(),activity);
            }else {
                LogUtil.logError(AdManager.class.getSimpleName()," start load adUtil "+adUtil.getName());
                loadAdUtil(adUtil);
                adUtil.load();
            }
        }
    }
    /**
     * Both outcomes run on the UI thread and detach the listener. Success goes straight to loading
     * the same adapter under the timeout already running. Failure starts a cooldown, cancels the
     * timeout, reports 1002 "initError" and continues the current round.
     */
    private void initAdUtil(final AdUtil adUtil){
        adUtil.setInitListener(new InitListener() {
            @Override
            public void onInitSuccess(final AdUtil ad) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logError(AdManager.class.getSimpleName(),"init adUtil "+ad.getName()+" success");
                        ad.setInitListener(null);
                        loadAdUtil(ad);
                        LogUtil.logError(AdManager.class.getSimpleName()," start load adUtil "+ad.getName());
                        ad.load();
                    }
                });
            }

            @Override
            public void onInitFailed(final AdUtil ad) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!errorAdUtilNames.contains(ad.getName())){
                            errorAdUtilNames.add(ad.getName());
                            scheduleErrorCooldownRemoval(ad.getName());
                        }
                        LogUtil.logError(AdManager.class.getSimpleName(),"init adUtil "+ad.getName()+" failed");
                        ad.setInitListener(null);
                        cancelTimeout();
                        returnResultToLua("1002",ad.getName(),"initError");
                        tryNextAdUtil(false);
                    }
                });
            }
        });
    }
    /**
     * Success ends the attempt: loading is cleared, the adapter is stored, and a parked show is
     * served with the remembered placement. Failure works like init failure, with a message such
     * as "loadError:3_" for code 3 and an empty message.
     */
    private void loadAdUtil(final AdUtil adUtil){
        adUtil.setLoadListener(new AdListener() {
            @Override
            public void onAdLoaded(final AdUtil ad) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logError(AdManager.class.getSimpleName(),"load adUtil "+ad.getName()+" success");
                        ad.setLoadListener(null);
                        cancelTimeout();
                        loading = false;
                        currentAdUtil = ad;
                        if (pendingShow){
                            pendingShow = false;
                            show(pendingPlacement, callbackId);
                        }
                    }
                });
            }

            @Override
            public void onAdFailed(final AdUtil ad, final int errorCode, final String errorMeg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logError(AdManager.class.getSimpleName(),"load adUtil "+ad.getName()+" failed, code:"+errorCode+",errorMeg:"+errorMeg);
                        if (!errorAdUtilNames.contains(ad.getName())){
                            errorAdUtilNames.add(ad.getName());
                            scheduleErrorCooldownRemoval(ad.getName());
                        }
                        ad.setLoadListener(null);
                        cancelTimeout();
                        returnResultToLua("1002",ad.getName(),"loadError:"+errorCode+"_"+errorMeg);
                        tryNextAdUtil(false);
                    }
                });

            }
        });
    }

    /**
     * An empty queue reports 1003 without starting a round. A ready ad is shown and a new round
     * preloads the next. During loading the request is parked. Otherwise 1003 is reported and a
     * new round starts.
     */
    public void show(String placement, int callbackId){
        pendingPlacement = placement;
        this.callbackId = callbackId;
        if (adUtils.size() == 0){
            returnResultToLua("1003","","");
            return;
        }
        if (currentAdUtil != null && currentAdUtil.isReady()){
            LogUtil.logError(AdManager.class.getSimpleName(),"show alreadyAd "+currentAdUtil.getName());
            // Listeners are detached before showing, so later load callbacks from the shown
            // adapter do not reach the manager.
            currentAdUtil.setLoadListener(null);
            currentAdUtil.setInitListener(null);
            currentAdUtil.show(placement);
            // Cleared before the new round so the next successful load can store its adapter.
            currentAdUtil = null;
            tryNextAdUtil(true);
        }else if (loading){
            pendingShow = true;
            LogUtil.logError(AdManager.class.getSimpleName(),"waiting load ");
        }else {
            pendingShow = false;
            LogUtil.logError(AdManager.class.getSimpleName(),"Ad not ready");
            returnResultToLua("1003","","");
            tryNextAdUtil(true);
        }
    }


    /**
     * 广告返回结果给Lua
     */
    public void returnResultToLua(String ad_event, String platform, String meg) {
        LogUtil.logError(AdManager.class.getSimpleName(), "returnResultToLua:" +
                ad_event + " " + platform + "  " + meg);
        // Only 1001, 1002 and 1003 set method_type, so any other code sends a map without it;
        // platform is always put, and message only when it is non-empty.
        Map<String, String> map = new HashMap<>();
        if ("1003".equals(ad_event)) {
            map.put("method_type", "1003");
        } else if ("1001".equals(ad_event)) {
            map.put("method_type", "1001");
        } else if ("1002".equals(ad_event)) {
            map.put("method_type", "1002");
        }
        map.put("platform", platform);
        //暂时标识是否点击，默认设置为-1
        map.put("is_click", "-1");
        if (!TextUtils.isEmpty(meg))
            map.put("message", meg);
        callLuaFunc(map);
    }

    public void returnRewardToLua(String ad_event, String platform, boolean complete) {
        // Uses "-1", the default click state.
        returnRewardToLuaWithClick(ad_event, platform, complete, "-1");
    }

    public void returnRewardToLuaWithClick(String ad_event, String platform, boolean complete, String click) {
        LogUtil.logError(AdManager.class.getSimpleName(), "returnResultToLua:" + ad_event + " " + platform);
        // Only event 1000 is forwarded; any other code is logged and dropped.
        if ("1000".equals(ad_event)) {
            Map<String, String> map = new HashMap<>();
            map.put("method_type", "1000");
            if (complete)
                map.put("is_complete", "1");
            else
                map.put("is_complete", "0");
            //暂时标识是否点击，默认设置为-1
            map.put("is_click", click);
            map.put("platform", platform);
            callLuaFunc(map);
        }
    }

    /**
     * 返回广告结果给lua
     */

    public void callLuaFunc(final Map<String, String> map) {
        // Nothing is sent when callbackId is 0 or the activity is not an AppActivity. The runnable
        // reads callbackId when it runs on the GL thread, so a change made before then redirects
        // the result.
        LogUtil.logError(AdManager.class.getSimpleName(), "CallLuaFunc:" + callbackId);
        LogUtil.logError(AdManager.class.getSimpleName(),"mActivity:"+(activity == null));
        if (callbackId != 0) {
            if (activity != null && activity instanceof AppActivity) {
                ((AppActivity) activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logError(AdManager.class.getSimpleName(), "CallLuaFunc:" + callbackId);
                        JSONObject object = new JSONObject(map);
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackId, object.toString());
                    }
                });
            }
        }
    }
    /**
     * Main-looper handler for two delayed messages: -100 is an attempt timeout carrying the
     * adapter, and -200 ends a cooldown and carries a name.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Detaching both listeners makes a late result from the timed-out adapter go nowhere;
            // then 1002 "timeoutError 25" is reported and the round continues.
            if (msg.what == -100){
                //timeout adutil
                AdUtil adUtil = (AdUtil) msg.obj;
                adUtil.setInitListener(null);
                adUtil.setLoadListener(null);
                returnResultToLua("1002",adUtil.getName(),"timeoutError "+timeoutSeconds);
                LogUtil.logError(AdManager.class.getSimpleName(),adUtil.getName()+" Timeout "+timeoutSeconds+"s");
                tryNextAdUtil(false);
            }else if (msg.what == -200){
                //remove cd adutil
                if (errorAdUtilNames.size() > 0){
                    // Removes only the first matching name and stops.
                    for (int i = 0; i < errorAdUtilNames.size(); i++) {
                        String adName = errorAdUtilNames.get(i);
                        String remove = (String) msg.obj;
                        if (adName.equals(remove)){
                            errorAdUtilNames.remove(i);
                            return;
                        }
                    }
                }
            }
        }
    };
    private void scheduleTimeout(AdUtil adUtil) {
        Message message = new Message();
        message.what = -100;
        message.obj = adUtil;
        // Posts a new message on every attempt; cancelTimeout removes all pending -100 messages at
        // once.
        handler.sendMessageDelayed(message,timeoutSeconds * 1000);
    }

    private void scheduleErrorCooldownRemoval(String adName) {
        Message message = new Message();
        message.what = -200;
        message.obj = adName;
        // The delay is errorCooldownSeconds × 1000 ms, e.g. cd 60 gives 60000 ms; with 0 the name
        // is removed when the looper next gets to it.
        handler.sendMessageDelayed(message,errorCooldownSeconds * 1000);
    }

    private void cancelTimeout() {
        handler.removeMessages(-100);
    }

}
