/*
 * Stand-in for Facebook Audience Network's AdSize, which is not rebuilt here: the banner heights the app asks for, in dp.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50),
    BANNER_HEIGHT_90(90);

    private final int height;

    AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
