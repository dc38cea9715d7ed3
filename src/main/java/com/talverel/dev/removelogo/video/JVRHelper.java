package com.talverel.dev.removelogo.video;

import android.graphics.Bitmap;

/**
 * Values shared between screens: the ad ids and keys that FireBaseInitializeApp reads from the
 * native library, the picture handed to FreeCropActivity and its cut-out, and the flags that say
 * where a flow goes next.
 */
public class JVRHelper {

    public static String ad_mob_pub_id;
    public static String ad_mob_app_id;
    public static String ad_mob_banner_id;
    public static String ad_mob_interstitial_id;
    public static String ad_mob_native_ad_id;
    public static String MERCHANT_ID;
    public static String In_App_Public_Key;
    public static String fire_base_key;

    public static String fb_native_banner_id;
    public static String fb_native_id;
    public static String fb_interstitial_id;
    public static String fb_banner_id;

    // The picture FreeCropActivity cuts, and the cut-out it hands to the screen that opened it
    public static Bitmap selected_bitmap;
    public static Bitmap free_cropped_bitmap;
    public static boolean is_from_video_editor;

    // A picked video opens RemoveLogoActivity when true, VideoEditorActivity when false
    public static boolean is_logo_remove;
}
