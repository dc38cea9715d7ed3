/*
 * Stand-in for Facebook Audience Network's Ad, which is not rebuilt here: the type the ad listeners receive.
 */
package com.facebook.ads;

public interface Ad {
}
