/*
 * Prepares process-wide state before any screen runs. MultiDex is installed in attachBaseContext.
 * onCreate then stores the singleton, starts the two ad SDKs and FastSave, splits two strings
 * returned by native methods on "::" into static JVRHelper fields, and saves under a FastSave key
 * whether a Play Store package installed the app. The native library is loaded in the static
 * block, so the native methods can be called by the time onCreate runs.
 */
package com.talverel.dev.removelogo.video;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FireBaseInitializeApp extends MultiDexApplication {

    public native String StringADMobCode();
    public native String StringFBCode();


    static {
        // Loading happens when the class is initialised, before onCreate calls StringADMobCode and
        // StringFBCode; without it those calls would throw UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }


    private static FireBaseInitializeApp fireBaseApp;


    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns this reference, so it is null until onCreate has run.
        fireBaseApp = this;

        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.ad_mob_app_id));
        FastSave.init(this.getApplicationContext());

        AudienceNetworkAds.initialize(getApplicationContext());
        AudienceNetworkAds.isInAdsProcess(getApplicationContext());


        // The native string must hold at least eight "::"-separated parts; with fewer, an index
        // below throws ArrayIndexOutOfBoundsException and startup fails, while extra parts are
        // ignored.
        String[] test_mode_admob = StringADMobCode().split("::");
        JVRHelper.ad_mob_pub_id = test_mode_admob[0];
        JVRHelper.ad_mob_app_id = test_mode_admob[1];
        JVRHelper.ad_mob_banner_id = test_mode_admob[2];
        JVRHelper.ad_mob_interstitial_id = test_mode_admob[3];
        JVRHelper.ad_mob_native_ad_id = test_mode_admob[4];
        JVRHelper.MERCHANT_ID = test_mode_admob[5];
        JVRHelper.In_App_Public_Key = test_mode_admob[6];
        JVRHelper.fire_base_key = test_mode_admob[7];

        // The same rule applies with four parts: "a::b::c::d" fills the four fb fields in that
        // order.
        String[] test_mode_fb = StringFBCode().split("::");
        JVRHelper.fb_native_banner_id = test_mode_fb[0];
        JVRHelper.fb_native_id = test_mode_fb[1];
        JVRHelper.fb_interstitial_id = test_mode_fb[2];
        JVRHelper.fb_banner_id = test_mode_fb[3];

        boolean play_store_user = verifyInstallerId(getApplicationContext());
        Log.e("Play Store :", String.valueOf("App Install from PlayStore: "+play_store_user));
        // Other code can read the result from FastSave under this key; it is recomputed on every
        // process start.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY",play_store_user);

    }

    /**
     * Returns true only when the installer package name is one of the two listed; a null
     * installer, as when the app was installed some other way, gives false.
     */
    public static boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // true if your app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer);
    }


    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installing MultiDex here, before onCreate, makes classes in secondary dex files loadable
        // by the time onCreate initialises the SDKs.
        MultiDex.install(this);
    }

    public static synchronized FireBaseInitializeApp getInstance() {
        return fireBaseApp;
    }

}
