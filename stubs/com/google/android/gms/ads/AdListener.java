/*
 * Stand-in for Google Mobile Ads' AdListener, which is not rebuilt here: the callbacks of an ad, empty unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
