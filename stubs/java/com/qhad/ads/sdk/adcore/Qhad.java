// Stand-in for the ad SDK, which can't be had: it shows no ad and closes cleanly.
package com.qhad.ads.sdk.adcore;

import android.app.Activity;

import com.qhad.ads.sdk.interfaces.IQhFloatbannerAd;

public final class Qhad {

    public enum FLOAT_BANNER_SIZE { SIZE_MATCH_PARENT }

    public enum FLOAT_LOCATION { BOTTOM }

    private Qhad() {
    }

    public static IQhFloatbannerAd showFloatbannerAd(Activity activity, String appSecret, boolean test,
            FLOAT_BANNER_SIZE size, FLOAT_LOCATION location) {
        return new IQhFloatbannerAd() {
            @Override
            public void closeAds() {
            }
        };
    }
}
