/*
 * Drives the editor under Robolectric: category clicks a category button by its label, a row of
 * the item list then adds a sticker or a frame, and saving from the menu renders them over the
 * video into the next numbered file, which is checked by pixel colour. The Picture category asks
 * the gallery for an image. pickPicture answers that request and traceSquare draws an outline on
 * FreeCropActivity, whose cut-out reaches the editor through JVRHelper.free_cropped_bitmap and the
 * static stickerView. The trimming, rotation and target-name helpers are also checked on their
 * own.
 */
package com.talverel.dev.removelogo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.removelogo.video.util.AppFileUtils;
import com.talverel.dev.removelogo.video.util.FFmpegCmdUtil;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class VideoEditorTest extends AppTest {

    /**
     * Every child of editor_categories is cast to Button and matched by its text; the match is
     * clicked and queued work is run, and a missing name fails with that name.
     */
    static void category(Activity screen, String name) {
        ViewGroup categories = screen.findViewById(R.id.editor_categories);
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (name.equals(((Button) categories.getChildAt(i)).getText().toString())) {
                categories.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * rgb24 frames hold three bytes per pixel in 320-wide rows, so (160, 120) starts at
     * (120*320+160)*3 = 115680; each channel may differ from the expected colour by up to 23.
     */
    private static void assertColor(int expected, byte[] rgb, int x, int y) {
        int i = (y * 320 + x) * 3;
        int actual = Color.rgb(rgb[i] & 0xFF, rgb[i + 1] & 0xFF, rgb[i + 2] & 0xFF);
        assertTrue(String.format("%06x at %d,%d", actual & 0xFFFFFF, x, y),
                Math.abs(Color.red(expected) - Color.red(actual)) < 24
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    @Test
    public void stickerAndFrameAreSavedOverTheVideo() throws Exception {
        File video = makeVideo("trip.mp4", 2);
        HomeActivity home = launch();
        home.findViewById(R.id.btn_add_logo).performClick();
        VideoListActivity list = next(home, VideoListActivity.class);
        ((ListView) list.findViewById(R.id.lv_videos)).getChildAt(0).performClick();
        VideoEditorActivity editor = next(list, VideoEditorActivity.class);
        RecyclerView items = editor.findViewById(R.id.rv_editor_items);

        category(editor, "Baby");
        tapRow(items, 0);
        // The static stickerView counts the Baby row as one sticker; the frame is checked only in
        // the saved pixels.
        assertEquals(1, VideoEditorActivity.stickerView.getStickerCount());
        category(editor, "Frames");
        tapRow(items, 0);
        editor.videoView.performClick();
        assertTrue(editor.videoView.isPlaying());

        // Saving twice gives trip-0 and then trip-1, since each save takes the first free number
        // for the name.
        for (int run = 0; run < 2; run++) {
            shadowOf(editor).clickMenuItem(R.id.save);
            // Waits until the preview screen has been started, then expects the save to have
            // paused playback.
            idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
            assertFalse(editor.videoView.isPlaying());
            File output = new File(STORAGE, "LogoRemover/trip-" + run + ".mp4");
            Intent preview = shadowOf(editor).getNextStartedActivity();
            assertEquals(VideoViewActivity.class.getName(), preview.getComponent().getClassName());
            assertEquals(output.getPath(), preview.getStringExtra("videourl"));
            byte[] rgb = frame(output, 0.5, "rgb24");
            // The baby sticker, a pink disc, in the middle; the red frame along the edge
            assertColor(Color.rgb(255, 182, 193), rgb, 160, 120);
            // Pixels 3 px in from the top-left and bottom-right corners of the 320x240 frame fall
            // in the frame's red edge.
            assertColor(Color.RED, rgb, 3, 3);
            assertColor(Color.RED, rgb, 316, 236);
        }
    }

    /** Picks a 200x150 blue picture for FreeCropActivity, as the gallery hands it back. */
    static FreeCropActivity pickPicture(Activity screen) throws Exception {
        File picture = new File(STORAGE, "Pictures/blue.png");
        picture.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Must follow a click that asked for ACTION_GET_CONTENT: the PNG's file Uri is fed back as
        // that request's OK result, and the FreeCropActivity started in response is returned.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return next(screen, FreeCropActivity.class);
    }

    /** Traces a closed square outline from (100, 60) to (200, 160) on the crop view. */
    static void traceSquare(FreeCropActivity crop) {
        // The outline goes to the last child of crop_it. One down, ten moves per side and an up
        // back at the start make a closed path; for example, side 0 at step 5 is x 100 + 100*5/10
        // = 150, y 60.
        ViewGroup cropIt = crop.findViewById(R.id.crop_it);
        View view = cropIt.getChildAt(cropIt.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        int[][] corners = {{100, 60}, {200, 60}, {200, 160}, {100, 160}, {100, 60}};
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 60, 0));
        for (int side = 0; side < 4; side++) {
            for (int step = 1; step <= 10; step++) {
                float x = corners[side][0] + (corners[side + 1][0] - corners[side][0]) * step / 10f;
                float y = corners[side][1] + (corners[side + 1][1] - corners[side][1]) * step / 10f;
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 60, 0));
    }

    @Test
    public void freeCropHandsTheCutOutToTheEditor() throws Exception {
        File video = makeVideo("walk.mp4", 1);
        VideoEditorActivity editor = show(VideoEditorActivity.class, new Intent().putExtra("videourl", video.getPath()));
        // stickerView is static, so counts are taken relative to what earlier use left on it.
        int stickers = VideoEditorActivity.stickerView.getStickerCount();

        category(editor, "Picture");
        FreeCropActivity crop = pickPicture(editor);
        traceSquare(crop);
        crop.findViewById(R.id.done).performClick();
        idleUntil(() -> VideoEditorActivity.stickerView.getStickerCount() == stickers + 1);
        assertTrue(crop.isFinishing());
        // The cut-out is trimmed to the square outline's box, widened alike on each side by the
        // feathered edge, and is less than the 321x239 picture
        Bitmap cutOut = JVRHelper.free_cropped_bitmap;
        // Equal width and height follow from widening each side alike, and blue at the centre
        // shows the picture's pixels were kept inside the outline.
        assertEquals(cutOut.getWidth(), cutOut.getHeight());
        assertTrue(cutOut.getWidth() + "x" + cutOut.getHeight(), cutOut.getWidth() > 100 && cutOut.getHeight() < 239);
        assertEquals(Color.BLUE & 0xFFFFFF, cutOut.getPixel(cutOut.getWidth() / 2, cutOut.getHeight() / 2) & 0xFFFFFF);

        // Rotate swaps the sides; Done with no outline hands on the whole picture
        category(editor, "Picture");
        crop = pickPicture(editor);
        // Rotating swaps crop_it's laid-out width and height, and with no outline Done hands on a
        // bitmap as large as the rotated view: the old height wide and the old width high.
        ViewGroup.LayoutParams before = crop.findViewById(R.id.crop_it).getLayoutParams();
        int width = before.width, height = before.height;
        crop.findViewById(R.id.rotate).performClick();
        ViewGroup.LayoutParams after = crop.findViewById(R.id.crop_it).getLayoutParams();
        assertEquals(width, after.height);
        assertEquals(height, after.width);
        crop.findViewById(R.id.done).performClick();
        idleUntil(() -> VideoEditorActivity.stickerView.getStickerCount() == stickers + 2);
        assertEquals(height, JVRHelper.free_cropped_bitmap.getWidth());
        assertEquals(width, JVRHelper.free_cropped_bitmap.getHeight());

        // An outline left open is closed from its last point to its first, as a square here
        category(editor, "Picture");
        crop = pickPicture(editor);
        View view = ((ViewGroup) crop.findViewById(R.id.crop_it)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Three sides are drawn and the finger lifts at (100, 160); closing back to (100, 60)
        // completes a 100 by 100 square, so the cut-out is square again.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 160, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 160, 0));
        crop.findViewById(R.id.done).performClick();
        idleUntil(() -> VideoEditorActivity.stickerView.getStickerCount() == stickers + 3);
        assertEquals(JVRHelper.free_cropped_bitmap.getWidth(), JVRHelper.free_cropped_bitmap.getHeight());
    }

    @Test
    public void trimKeepsExactlyTheBoxOfTheContent() {
        Bitmap bitmap = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap is transparent, so the only opaque pixels are at (10, 5) and (29,
        // 24); the trimmed box spans 29-10+1 = 20 by 24-5+1 = 20, with red at its top-left and
        // green at its bottom-right.
        bitmap.setPixel(10, 5, Color.RED);
        bitmap.setPixel(29, 24, Color.GREEN);
        Bitmap trimmed = FreeCropActivity.createTrimmedBitmap(bitmap);
        assertEquals(20, trimmed.getWidth());
        assertEquals(20, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(0, 0));
        assertEquals(Color.GREEN, trimmed.getPixel(19, 19));

        // A fully blue bitmap has nothing transparent to trim and keeps its width of 50; bitMatrix
        // by 90 swaps the sides, so the width becomes the old height, 40.
        bitmap.eraseColor(Color.BLUE);
        assertEquals(50, FreeCropActivity.createTrimmedBitmap(bitmap).getWidth());
        assertEquals(40, FreeCropActivity.bitMatrix(bitmap, 90).getWidth());
    }

    @Test
    public void targetNameTakesTheFirstFreeNumber() throws Exception {
        File dir = new File(STORAGE, "LogoRemover");
        // On first use the folder isn't there yet
        assertEquals(new File(dir, "clip-0.mp4").getPath(), AppFileUtils.getTargetFileName("clip.mp4"));
        Bitmap overlay = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertTrue(FFmpegCmdUtil.saveBitmapNoCompression(overlay, new File(STORAGE, "VideoEffect/Image/Logo.png").getPath()).length() > 0);
        dir.mkdirs();
        // With clip-0 and clip-2 taken, the first gap, 1, is used rather than the number after the
        // highest. The folder part of the given path is dropped, and each base name counts on its
        // own, so other starts at 0.
        new File(dir, "clip-0.mp4").createNewFile();
        new File(dir, "clip-2.mp4").createNewFile();
        assertEquals(new File(dir, "clip-1.mp4").getPath(), AppFileUtils.getTargetFileName("/some/where/clip.mp4"));
        assertEquals(new File(dir, "other-0.mp4").getPath(), AppFileUtils.getTargetFileName("other.mp4"));
    }
}
