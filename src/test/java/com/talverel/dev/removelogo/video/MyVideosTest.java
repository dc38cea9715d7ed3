/*
 * Tests the saved-videos screen, the preview it opens and the ad rules around them. The list is
 * built from real ffmpeg files in the LogoRemover folder, beside a non-video file that must not
 * appear. The preview is driven through its VideoView shadow to play, seek, share and delete.
 * Other tests set FastSave flags or drop the network before opening the screen, then check when
 * the ad area hides, when a banner or interstitial shows, and that an EEA user's consent choice is
 * stored.
 */
package com.talverel.dev.removelogo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

public class MyVideosTest extends AppTest {

    /**
     * Reads the text of the TextView with this id under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static MyCollectionActivity openMyVideos() throws InterruptedException {
        HomeActivity home = launch();
        home.findViewById(R.id.btn_my_videos).performClick();
        MyCollectionActivity collection = next(home, MyCollectionActivity.class);
        // The adapter is set only after loading finishes, so a single idle is not enough; the test
        // waits for it.
        idleUntil(() -> collection.lvMyVideo.getAdapter() != null);
        return collection;
    }

    @Test
    public void myVideosListsTheSavedVideosWithTheirLengths() throws Exception {
        File dir = new File(STORAGE, "LogoRemover");
        makeVideo(new File(dir, "Remove_logo.mp4"), 1);
        makeVideo(new File(dir, "trip-0.mp4"), 2);
        // A non-video file in the same folder; the count of 2 below shows the list leaves it out.
        try (FileWriter notes = new FileWriter(new File(dir, "notes.txt"))) {
            notes.write("not a video");
        }
        MyCollectionActivity collection = openMyVideos();
        // Dialog id 1 was shown while the list loaded, and is gone
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertNull(shadowOf(collection).getDialogById(1));
        ListView rows = collection.lvMyVideo;
        // Lets the ListView lay out its rows, which getChildAt needs.
        idle();
        assertEquals(2, rows.getCount());
        Set<String> shown = new HashSet<>();
        // Row order is not checked; the test compares a set of name-and-duration strings instead.
        for (int i = 0; i < 2; i++) {
            shown.add(text(rows.getChildAt(i), R.id.tv_movie) + " " + text(rows.getChildAt(i), R.id.tv_duration));
        }
        // Durations show as mm:ss of the seconds given to makeVideo, so 1 gives 00:01 and 2 gives
        // 00:02.
        assertEquals(Set.of("Remove_logo.mp4 Duration - 00:01", "trip-0.mp4 Duration - 00:02"), shown);

        rows.getChildAt(0).performClick();
        String opened = next(collection, VideoViewActivity.class).getIntent().getStringExtra("videourl");
        // Whichever row comes first, the preview must get the folder path joined with that row's
        // name.
        assertEquals(new File(dir, text(rows.getChildAt(0), R.id.tv_movie)).getPath(), opened);
    }

    @Test
    public void backShowsTheLoadedInterstitialOrFinishes() throws Exception {
        MyCollectionActivity collection = openMyVideos();
        // With no installer set the app counts as sideloaded, so no interstitial is made and back
        // simply finishes.
        assertNull(collection.ad_mob_interstitial);
        collection.onBackPressed();
        assertTrue(collection.isFinishing());

        // A Play Store install loads the interstitial, which back shows before finishing
        RuntimeEnvironment.getApplication().getPackageManager()
                .setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
        ((FireBaseInitializeApp) RuntimeEnvironment.getApplication()).onCreate();
        // The application's onCreate was run again after setting the installer, so this screen
        // sees a Play Store install.
        collection = openMyVideos();
        assertTrue(collection.ad_mob_interstitial.isLoaded());
        collection.onBackPressed();
        // isLoaded turning false shows that back used the loaded ad before finishing.
        assertFalse(collection.ad_mob_interstitial.isLoaded());
        assertTrue(collection.isFinishing());
    }

    private static VideoViewActivity openPreview(File video, boolean fromMain) {
        VideoViewActivity preview = show(VideoViewActivity.class,
                new Intent().putExtra("videourl", video.getPath()).putExtra("isfrommain", fromMain));
        // Sets a 2000 ms duration on the shadow and fires the prepared listener by hand, so the
        // screen runs its setup for a prepared video.
        shadowOf(preview.videoview).setDuration(2000);
        shadowOf(preview.videoview).getOnPreparedListener().onPrepared(MediaPlayer.create(preview, Uri.parse(video.getPath())));
        return preview;
    }

    @Test
    public void previewPlaysSeeksSharesAndDeletes() throws Exception {
        File video = makeVideo(new File(STORAGE, "LogoRemover/Remove_logo.mp4"), 2);
        VideoViewActivity preview = openPreview(video, false);
        assertEquals("00:02", text(preview.getWindow().getDecorView(), R.id.tvEndVideo));
        // The seek bar's maximum equals the duration in ms.
        assertEquals(2000, preview.seekVideo.getMax());

        preview.btnPlayVideo.performClick();
        assertTrue(preview.videoview.isPlaying());
        SeekBar seek = preview.seekVideo;
        seek.setProgress(1000);
        // Called directly, as a user's release of the seek bar would call it.
        preview.onStopTrackingTouch(seek);
        // Advances the main looper 600 ms so posted work runs before the position and time label
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1000, preview.videoview.getCurrentPosition());
        assertEquals("00:01", text(preview.getWindow().getDecorView(), R.id.tvStartVideo));
        preview.btnPlayVideo.performClick();
        assertFalse(preview.videoview.isPlaying());

        shadowOf(preview).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(preview).clickMenuItem(R.id.delete);
        // Answering no keeps both the file and the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_no).performClick();
        assertTrue(video.exists());
        assertFalse(preview.isFinishing());
        shadowOf(preview).clickMenuItem(R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_yes).performClick();
        assertFalse(video.exists());
        // Deleting also removes the MediaStore row, matched by path in MediaStoreRows.delete,
        // which leaves no rows.
        assertTrue(MediaStoreRows.rows.isEmpty());
        assertEquals("Video deleted successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void backFromTheMainFlowFinishesTheScreensBeforeIt() throws Exception {
        File video = makeVideo(new File(STORAGE, "LogoRemover/Remove_logo.mp4"), 1);
        HomeActivity home = launch();
        home.findViewById(R.id.btn_remove_logo).performClick();
        VideoListActivity list = next(home, VideoListActivity.class);
        // isfrommain is true here, and the preview is opened directly rather than by tapping a row
        // in the list.
        VideoViewActivity preview = openPreview(video, true);
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        // Back from a main-flow preview also finishes the list and home screens opened before it.
        assertTrue(list.isFinishing());
        assertTrue(home.isFinishing());

        home = launch();
        // Without the flag only the preview finishes, and the new home screen stays.
        openPreview(video, false).onBackPressed();
        assertFalse(home.isFinishing());
    }

    private static View adLayout(MyCollectionActivity collection) {
        return collection.findViewById(R.id.ad_layout);
    }

    @Test
    public void adsRemovedHideTheAdArea() throws Exception {
        // Both flags are set, so removed ads hide the area even for a Play Store user.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        assertEquals(View.GONE, adLayout(openMyVideos()).getVisibility());
    }

    @Test
    public void offlineHidesTheAdArea() throws Exception {
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(View.GONE, adLayout(openMyVideos()).getVisibility());
    }

    @Test
    public void sideloadedHidesTheAdArea() throws Exception {
        // No flag is set, so GOOGLE_PLAY_STORE_USER_ONLY is absent and the area stays hidden.
        assertEquals(View.GONE, adLayout(openMyVideos()).getVisibility());
    }

    @Test
    public void playStoreInstallShowsTheNativeBanner() throws Exception {
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        MyCollectionActivity collection = openMyVideos();
        assertEquals(View.VISIBLE, adLayout(collection).getVisibility());
        // The banner sits under the list and leaves it the screen
        assertTrue(collection.lvMyVideo.getHeight() > adLayout(collection).getHeight());
        ViewGroup container = collection.findViewById(R.id.native_banner_ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertNotNull(container.getChildAt(0).findViewById(R.id.native_ad_call_to_action));

        // Coming back to the screen shows its banner once, not one more beside the first
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause then resume on the same instance, as when the user comes back to the screen.
        instrumentation.callActivityOnPause(collection);
        instrumentation.callActivityOnResume(collection);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void eeaUserWithoutConsentIsAskedAndTheChoiceIsStored() throws Exception {
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        openMyVideos();
        AlertDialog consent = null;
        // Several dialogs were shown, the loading ProgressDialog among them. ProgressDialog
        // extends AlertDialog, so it is excluded, and the last other AlertDialog is taken as the
        // consent prompt.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                consent = (AlertDialog) dialog;
            }
        }
        // Choosing the negative button must store that consent was set and that ads are
        // non-personalised.
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false));
    }
}
