/*
 * Holds two mutable public static strings naming an ad app id and an interstitial ad unit id.
 */
package com.talverel.dev.removelogo.video;

public class AppConstant {
    public static String AppId = "ca-app-pub-3940256099942544~3347511713";
    public static String admob_interstial_ad_unit= "ca-app-pub-3940256099942544/1033173712";

}
