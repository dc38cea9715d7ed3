/*
 * Stand-in for Google Mobile Ads' MobileAds, which is not rebuilt here: SDK start-up does nothing here.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
