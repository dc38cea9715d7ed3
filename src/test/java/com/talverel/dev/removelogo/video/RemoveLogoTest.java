/*
 * Exercises the logo-remove flow under Robolectric, from the home buttons through the filtered
 * video list to the remover's slice bar, playback between the thumbs and the FFmpeg blur of the
 * box held in CropImageView's static edges. Each remover test opens the screen through
 * openPrepared, which gives the shadow player a duration and fires the remover's prepared
 * listener. The tests then call removeAndWait, which clicks remove and loops until the progress
 * view is hidden. Output is checked by name, by length and by gray pixels compared with the source
 * at matching times.
 */
package com.talverel.dev.removelogo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.talverel.dev.removelogo.video.Classes.VideoSliceSeekBarH;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;

public class RemoveLogoTest extends AppTest {

    @Test
    public void pickListsFiltersAndOpensTheScreenOfTheFlow() throws Exception {
        File holiday = makeVideo("Holiday.mp4", 1);
        makeVideo("birthday.mp4", 2);
        HomeActivity home = launch();
        home.findViewById(R.id.btn_remove_logo).performClick();
        VideoListActivity list = next(home, VideoListActivity.class);
        ListView rows = list.findViewById(R.id.lv_videos);
        assertEquals(2, rows.getCount());
        assertEquals("Holiday.mp4", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_movie)).getText().toString());
        assertEquals("Duration - 00:01", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_duration)).getText().toString());

        EditText search = list.findViewById(R.id.edt_search);
        // HOLI matches Holiday.mp4 only if the filter ignores case, and setting the text empty
        // brings both rows back.
        search.setText("HOLI");
        assertEquals(1, rows.getCount());
        search.setText("");
        assertEquals(2, rows.getCount());

        idle();
        rows.getChildAt(0).performClick();
        // In remove mode a row click finishes the list and starts RemoveLogoActivity with the path
        // under the extra videofilename, while the add-logo run below passes it to
        // VideoEditorActivity under videourl.
        assertTrue(list.isFinishing());
        assertEquals(holiday.getPath(), next(list, RemoveLogoActivity.class).getIntent().getStringExtra("videofilename"));

        home.findViewById(R.id.btn_add_logo).performClick();
        list = next(home, VideoListActivity.class);
        ((ListView) list.findViewById(R.id.lv_videos)).getChildAt(0).performClick();
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(holiday.getPath(), editor.getStringExtra("videourl"));
    }

    /**
     * Sends a down, a single move and an up, all with the same timestamp and at y 10, so the
     * touched thumb jumps from fromX to toX in one step.
     */
    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** The remover for a video, prepared as the player does once it has opened the file. */
    private static RemoveLogoActivity openPrepared(File video, int millis) {
        RemoveLogoActivity remover = show(RemoveLogoActivity.class, new Intent().putExtra("videofilename", video.getPath()));
        // The shadow VideoView does not prepare by itself, so its duration is set first and the
        // listener the remover registered is then called by hand with a player for the file.
        shadowOf(remover.videoView).setDuration(millis);
        shadowOf(remover.videoView).getOnPreparedListener().onPrepared(MediaPlayer.create(remover, Uri.parse(video.getPath())));
        return remover;
    }

    private static void removeAndWait(RemoveLogoActivity remover) throws InterruptedException {
        remover.findViewById(R.id.btn_logoremove).performClick();
        idleUntil(() -> remover.Progressview.getVisibility() == View.GONE);
    }

    @Test
    public void removeBlursTheBoxInTheTrimmedSliceAndOpensTheEditor() throws Exception {
        File video = makeVideo("clip.mp4", 4);
        RemoveLogoActivity remover = openPrepared(video, 4000);
        assertEquals(4000, remover.videoPlayerState.getDuration());

        // Dragging the left thumb (at x 10 of a bar that maps 0..4000 ms onto x 10..w-10) moves the
        // start, and the preview seeks to it; the right thumb stops where the left one is
        VideoSliceSeekBarH bar = remover.videoSliceSeekBar;
        // The track between x 10 and w-10 is w-20 px wide, so its midpoint maps to 2000 ms; the
        // start and the selected length (4000 minus 2000) both land there, with 20 ms of slack for
        // pixel rounding.
        drag(bar, 10, 10 + (bar.getWidth() - 20) / 2f);
        assertEquals(2000, remover.videoPlayerState.getStart(), 20);
        assertEquals(bar.getLeftProgress(), remover.videoView.getCurrentPosition());
        assertEquals(2000, remover.videoPlayerState.getDuration(), 20);
        drag(bar, bar.getWidth() - 10, 10);
        assertEquals(0, remover.videoPlayerState.getDuration());

        bar.setLeftProgress(1000);
        bar.setRightProgress(3000);
        assertEquals("00:01", ((TextView) remover.findViewById(R.id.left_pointer)).getText().toString());
        assertEquals("00:03", ((TextView) remover.findViewById(R.id.right_pointer)).getText().toString());

        // Play runs from the left thumb and stops at the right one
        remover.findViewById(R.id.buttonply).performClick();
        assertTrue(remover.videoView.isPlaying());
        // 3100 lies past the right thumb at 3000, and 100 ms of main-looper time is enough for the
        // remover to stop playback.
        remover.videoView.seekTo(3100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(remover.videoView.isPlaying());
        // Losing focus, as to a dialog or another app, leaves a paused video paused
        remover.onWindowFocusChanged(false);
        assertFalse(remover.videoView.isPlaying());

        // The preview is 320x240 like the video, so the box is in video pixels too
        CropImageView.left = 40;
        CropImageView.top = 60;
        CropImageView.right = 160;
        CropImageView.bottom = 140;
        removeAndWait(remover);

        // The first run is named Remove_logo.mp4 and handed to the editor with isfrommain true; a
        // second run while that file exists gets Remove_logo1.mp4.
        File output = new File(STORAGE, "LogoRemover/Remove_logo.mp4");
        Intent editor = shadowOf(remover).getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(output.getPath(), editor.getStringExtra("videourl"));
        assertTrue(editor.getBooleanExtra("isfrommain", false));
        assertEquals(2.0, durationOf(output), 0.2);

        // The output starts at the source's 1000 ms, so its frame at 0.5 s matches the source's
        // frame at 1.5 s; gray frames hold one byte per pixel in 320-wide rows, hence the index
        // y*320+x.
        byte[] before = frame(video, 1.5, "gray");
        byte[] after = frame(output, 0.5, "gray");
        double inside = 0, outside = 0;
        int insideCount = 0, outsideCount = 0;
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                int diff = Math.abs((before[y * 320 + x] & 0xFF) - (after[y * 320 + x] & 0xFF));
                // Inside is the box 40..160 by 60..140 shrunk by 4 px on each side, and outside is
                // everything beyond an 8 px margin around it, so the blurred edge band counts in
                // neither; the mean gray change must exceed 20 inside and stay under 5 outside.
                if (x > 44 && x < 156 && y > 64 && y < 136) {
                    inside += diff;
                    insideCount++;
                } else if (x < 32 || x > 168 || y < 52 || y > 148) {
                    outside += diff;
                    outsideCount++;
                }
            }
        }
        assertTrue("inside " + inside / insideCount, inside / insideCount > 20);
        assertTrue("outside " + outside / outsideCount, outside / outsideCount < 5);

        removeAndWait(remover);
        assertTrue(new File(STORAGE, "LogoRemover/Remove_logo1.mp4").isFile());

        // The progress dialog goes once FFmpeg is done, also when it fails
        assertFalse(remover.localDialog.isShowing());
        // Deleting the source makes the FFmpeg run fail, yet the progress view is still hidden, so
        // removeAndWait returns, and the dialog must be closed.
        video.delete();
        removeAndWait(remover);
        assertFalse(remover.localDialog.isShowing());
    }

    @Test
    public void rotatedVideosMapTheBoxOntoTheStoredFrame() throws Exception {
        File video = makeVideo("turned.mp4", 1);
        for (int rotation : new int[]{90, 270}) {
            registerVideo(video, 1000, rotation);
            RemoveLogoActivity remover = openPrepared(video, 1000);
            // The upright preview is 240x320: the box spans x 40..120 and y 80..200 on it
            CropImageView.left = 40;
            CropImageView.top = 80;
            CropImageView.right = 120;
            CropImageView.bottom = 200;
            removeAndWait(remover);
            // The preview's 80 by 120 box becomes 120 wide and 80 high in stored pixels. For 90,
            // stored x is preview y and stored y is 240 minus preview x, giving a top-left of (80,
            // 120). For 270, stored x is 320 minus preview y and stored y is preview x, giving
            // (120, 40).
            assertEquals(120, remover.leftBottomX - remover.rightTopX);
            assertEquals(80, remover.rightTopY - remover.leftBottomY);
            if (rotation == 90) {
                assertEquals(80, remover.leftTopX);
                assertEquals(120, remover.leftTopY);
            } else {
                assertEquals(120, remover.leftTopX);
                assertEquals(40, remover.leftTopY);
            }
        }

        // Rotated videos smaller than the screen are shown upright too, the long side screen-wide
        for (int[] size : new int[][]{{160, 120}, {120, 160}}) {
            // Only width and height change here, and nothing resets the 270 rotation registered
            // last, so the sides swap on screen: 160x120 is laid out 240 wide and 320 high, and
            // 120x160 is laid out 320 wide and 240 high.
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(size[0]));
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(size[1]));
            ViewGroup.LayoutParams upright = openPrepared(video, 1000).cv.getLayoutParams();
            assertEquals(size[1] * 2, upright.width);
            assertEquals(size[0] * 2, upright.height);
        }
    }

    @Test
    public void turningTheDeviceMakesTheScreenAnewOnTheSameVideo() throws Exception {
        File video = makeVideo("clip.mp4", 1);
        ActivityController<RemoveLogoActivity> controller = Robolectric.buildActivity(RemoveLogoActivity.class,
                new Intent().putExtra("videofilename", video.getPath())).setup();
        // recreate rebuilds the activity from the same Intent, and the new instance must read the
        // path and the name from it again.
        controller.recreate();
        assertEquals(video.getPath(), controller.get().path);
        assertEquals("clip.mp4", controller.get().textName.getText().toString());
    }

    @Test
    public void timesFormatAsTheLabelsShowThem() {
        // 125000 ms is 2 min 5 s. formatTimeUnit keeps whole minutes past 60, so 3725000 ms (62
        // min 5 s) reads 62:05, while getTimeForTrackFormat with true splits off the hours as
        // 01:02:05.
        assertEquals("02:05", RemoveLogoActivity.formatTimeUnit(125000));
        assertEquals("62:05", RemoveLogoActivity.formatTimeUnit(3725000));
        assertEquals("00:02:05", RemoveLogoActivity.getTimeForTrackFormat(125000, true));
        assertEquals("01:02:05", RemoveLogoActivity.getTimeForTrackFormat(3725000, true));
    }
}
