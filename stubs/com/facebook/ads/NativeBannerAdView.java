/* Stand-in for Audience Network's NativeBannerAdView (the Facebook ads SDK is not served here): render gives a
   plain dark bar labelled "Ad", as tall as the type says, whose clicks go to the ad's listener. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class NativeBannerAdView {
    public enum Type {
        HEIGHT_100(100);

        private final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    private NativeBannerAdView() {
    }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setHeight(Math.round(type.heightDp * context.getResources().getDisplayMetrics().density));
        ad.registerView(view);
        return view;
    }
}
