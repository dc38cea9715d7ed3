/*
 * Stand-in for Facebook Audience Network's AdError, which is not rebuilt here: an ad error, never reported by the stand-ins.
 */
package com.facebook.ads;

public class AdError {
}
