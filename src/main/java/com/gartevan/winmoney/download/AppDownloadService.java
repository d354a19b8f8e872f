/*
 * Downloads an APK from the URL in an intent's "url" extra into app storage, then posts
 * notifications and opens the system installer. onStartCommand first prepares the notification
 * manager and the "default" channel. onHandleIntent then finds the target path through
 * StorageUtil, shows an ongoing progress notification and calls download, which runs the request
 * asynchronously with OkHttp. The response callback streams the body to the file while refreshing
 * progress, and ends in onDownloadSuccess or onDownloadError. Both clear the static downloading
 * flag, which makes later requests be ignored while one is running.
 */
package com.gartevan.winmoney.download;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.gartevan.winmoney.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.lua.AppActivity;

public class AppDownloadService extends IntentService {

    /**
     * 是否正在下载
     */
    public static boolean downloading = false;


    /**
     * notifycationID
     */
    public static int PROGRESS_NOTIFY_ID = 10000;
    /**
     * Separate IDs let the progress, success and error notifications be posted and cancelled
     * independently of each other.
     */
    public static int SUCCESS_NOTIFY_ID = 10001;
    public static int ERROR_NOTIFY_ID = 10002;


    /**
     * Full path of the target file, set in onHandleIntent before the transfer starts and read
     * later by the success path to build the install intent.
     */
    private String apkPath;

    private String appName;
    private Notification notification;
    private NotificationManager manager;
    /**
     * Replaced by both showProgressNotification and showNotification; updateProgress reuses
     * whichever builder is current, so it expects the one from showProgressNotification.
     */
    private NotificationCompat.Builder builder;

    /**
     * The no-argument form lets the system create the service; the class's simple name becomes the
     * name of the worker thread.
     */
    public AppDownloadService() {
        super(AppDownloadService.class.getSimpleName());
    }

    public AppDownloadService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Loaded on every intent because the notification helpers use it as their title.
        appName = getResources().getString(R.string.notify_title);
        if (intent != null && intent.hasExtra("url")) {
            // Checked here and again in download; a request arriving mid-download is dropped
            // silently.
            if (downloading) return;
            try {
                String url = intent.getStringExtra("url");
                if (TextUtils.isEmpty(url)) {
                    onDownloadError(getResources().getString(R.string.notify_error_url_invalid));
                } else {
                    //直接从url中获取文件名
                    try {
                        // The name is the URL's last path segment, so a URL ending in
                        // "/files/game.apk" is saved as "game.apk" inside the download directory.
                        String apkName = StorageUtil.getFileName(url);
                        String apkDir = StorageUtil.getDownloadDir(AppDownloadService.this);
                        if (TextUtils.isEmpty(apkDir)) {
                            //没有空间
                            onDownloadError(getResources().getString(R.string.notify_error_space_tip));
                        } else {
                            // The progress notification must be posted before download, because
                            // updateProgress assumes builder and manager are ready.
                            showProgressNotification();
                            this.apkPath = apkDir + File.separatorChar + apkName;
                            download(url, apkPath);
                        }
                    } catch (Exception e) {
                        onDownloadError(getResources().getString(R.string.notify_error_tip));
                    }
                }
            } catch (Exception e) {
                onDownloadError(getResources().getString(R.string.notify_error_tip));
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns right after enqueueing, so onHandleIntent finishes while the transfer continues on
     * an OkHttp thread; the callbacks, not this method, report the outcome.
     */
    private void download(String url, final String filePath) {
        if (downloading) return;
        downloading = true;
        Log.d("download url:", url);

        Log.d("download file:", filePath);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onDownloadError(getResources().getString(R.string.notify_error_tip));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx response is closed here and reported as an error without the file
                // being created.
                if (!response.isSuccessful()) {
                    response.close();
                    onDownloadError(getResources().getString(R.string.notify_error_tip));
                    return;
                }
                long total = response.body().contentLength();
                InputStream is = response.body().byteStream();
                try (FileOutputStream fos = new FileOutputStream(new File(filePath))) {
                    byte[] buf = new byte[2048];
                    int len = 0;
                    long sum = 0;
                    int last = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        Log.d("down", total + "---" + sum + "----" + len);
                        // Percent of the declared length received so far: with total 1,000,000 and
                        // sum 30,720 it is 3.072, and the int cast gives 3.
                        double percent = 1.0 * sum / total * 100;
                        Log.d("down percent", percent + "");
                        int progress = (int) percent;
                        // 进度变化超过2%或下载完成时才刷新通知
                        if (progress - last > 2 || progress == 100) {
                            updateProgress(progress);
                            last = progress;
                        }
                    }
                    // Flushed before success is reported, because onDownloadSuccess immediately
                    // offers the file to the installer.
                    fos.flush();
                    onDownloadSuccess();
                } catch (IOException e) {
                    onDownloadError(getResources().getString(R.string.notify_error_tip));
                    e.printStackTrace();
                } finally {
                    // Closing the response in finally releases the connection whether copying
                    // finished or threw.
                    response.close();
                }
            }
        });
    }

    /**
     * Ends the flow: frees the flag, swaps the progress notification for a success one whose tap
     * opens the installer, and launches the installer right away when an intent can be built.
     */
    public void onDownloadSuccess() {
        Log.d("download--onSuccess ", "onSuccess");
        downloading = false;
        manager.cancel(PROGRESS_NOTIFY_ID);
        showNotification(appName, getResources().getString(R.string.notify_download_sucess_install), SUCCESS_NOTIFY_ID);
        Intent intent = buildInstallIntent(apkPath);
        if (intent != null) {
            this.startActivity(intent);
        }
    }

    public void updateProgress(int progress) {
        Log.d("download--downloading ", "progress:" + progress);
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // setProgress(100, progress, false) draws a determinate bar, and the content info shows
        // the same value, for example "42%".
        builder.setProgress(100, progress, false).setContentInfo(progress + "%");
        manager.notify(PROGRESS_NOTIFY_ID, builder.build());
    }

    /**
     * Posts the error first, then cancels the progress notification and any earlier success
     * notification so only the error remains.
     */
    private void onDownloadError(String message) {
        Log.d("download--onerror ", message);
        downloading = false;
        showNotification(appName, message, ERROR_NOTIFY_ID);
        manager.cancel(PROGRESS_NOTIFY_ID);
        manager.cancel(SUCCESS_NOTIFY_ID);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // super.onStartCommand queues the intent for onHandleIntent, so the manager and channel
        // are set up first; every notification helper depends on manager.
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        createChannel(manager);
        return super.onStartCommand(intent, flags, startId);
    }


    private void showProgressNotification() {
        Intent intent = new Intent(this, AppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        builder = new NotificationCompat.Builder(this, "default");
        builder.setContentTitle(appName)
                .setWhen(System.currentTimeMillis())
                .setContentText(getResources().getText(R.string.app_name))
                .setSmallIcon(R.drawable.icon_launcher)
                .setContentIntent(pIntent)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_launcher))
                .setTicker(appName);

        notification = builder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        manager.notify(PROGRESS_NOTIFY_ID, notification);
    }

    private void showNotification(String title, String msg, int notifyID) {
        Intent intent = new Intent();
        // Only a success notification opens the installer; if no install intent can be built, it
        // falls back to bringing AppActivity forward.
        if (notifyID == SUCCESS_NOTIFY_ID)
            intent = buildInstallIntent(apkPath);
        if (intent == null) {
            intent = new Intent(this, AppActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT with request code 0 makes a matching existing PendingIntent take
        // this intent's extras instead of keeping the old ones.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder = new NotificationCompat.Builder(this, "default");
        builder.setContentTitle(TextUtils.isEmpty(title) ? getResources().getString(R.string.app_name) : title)
                .setWhen(System.currentTimeMillis())
                .setContentText(msg)
                .setSmallIcon(R.drawable.icon_launcher)
                .setContentIntent(pIntent)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_launcher))
                .setTicker(msg);
        notification = builder.build();
        notification.defaults |= Notification.DEFAULT_SOUND;
        // Auto-cancel removes the result notification once it is tapped, and the default sound is
        // added so the result is audible.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(notifyID, notification);
    }

    public Intent buildInstallIntent(String apkPath) {
        if (apkPath != null) {
            try {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is required because the activity is started from a service context, not
                // from an activity.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                File file = new File(apkPath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(this, "com.gartevan.winmoney.myprovider", file);
                    installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                return installIntent;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void createChannel(NotificationManager notificationManager) {
        // Channels exist only from Android O. The id "default" matches the one every builder here
        // uses, and creating it again on each start is allowed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String id = "default";
            String name = "default";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription("default");
            notificationManager.createNotificationChannel(mChannel);
        }
    }
}
