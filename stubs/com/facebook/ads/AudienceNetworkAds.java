/*
 * Stand-in for Facebook Audience Network's AudienceNetworkAds, which is not rebuilt here: SDK start-up does nothing here.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
