/*
 * Stand-in for Google Mobile Ads' AdMobAdapter, which is not rebuilt here: only the class that
 * names the network extras of a request.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
