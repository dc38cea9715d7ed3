/*
 * Checks start-up and the home screen: the application fills the five JVRHelper fields asserted
 * below and saves in FastSave whether com.android.vending installed the app. Each home button
 * opens its screen, and the two list buttons also set JVRHelper.is_logo_remove.
 */
package com.talverel.dev.removelogo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appizona.yehiahd.fastsave.FastSave;
import com.talverel.dev.removelogo.video.util.FileUtility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class StartTest extends AppTest {

    @Test
    public void startReadsTheNativeFieldsAndTheInstaller() {
        // Robolectric has already run onCreate with no installer set; it is called again once the
        // installer is com.android.vending.
        FireBaseInitializeApp app = (FireBaseInitializeApp) RuntimeEnvironment.getApplication();
        assertEquals("stand-in-pub-id", JVRHelper.ad_mob_pub_id);
        assertEquals("stand-in-interstitial-id", JVRHelper.ad_mob_interstitial_id);
        assertEquals("stand-in-firebase-key", JVRHelper.fire_base_key);
        assertEquals("stand-in-native-banner-id", JVRHelper.fb_native_banner_id);
        assertEquals("stand-in-banner-id", JVRHelper.fb_banner_id);
        // Sideloaded: no installer
        assertFalse(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true));

        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
        // Here the default is false, so true must be the stored value.
        assertTrue(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false));
    }

    @Test
    public void launcherButtonsOpenTheirScreens() {
        HomeActivity home = launch();
        assertTrue(new File(FileUtility.getImage()).isDirectory());

        home.findViewById(R.id.btn_remove_logo).performClick();
        next(home, VideoListActivity.class);
        // The remove button sets the flag and the add button clears it, and both open the same
        // list screen.
        assertTrue(JVRHelper.is_logo_remove);

        home.findViewById(R.id.btn_add_logo).performClick();
        next(home, VideoListActivity.class);
        assertFalse(JVRHelper.is_logo_remove);

        home.findViewById(R.id.btn_create_logo).performClick();
        next(home, CreateCustomLogoActivity.class);

        home.findViewById(R.id.btn_my_videos).performClick();
        next(home, MyCollectionActivity.class);
    }
}
