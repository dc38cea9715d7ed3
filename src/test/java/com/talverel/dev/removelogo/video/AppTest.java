/*
 * Base class for the Robolectric tests. Before each test it empties a temporary directory, makes
 * it the external storage, clears the fake MediaStore rows and registers MediaStoreRows for
 * MediaStore's authority. makeVideo ties the pieces together: ffmpeg writes a real file under that
 * storage, its size, rotation and duration go to Robolectric's retriever and player shadows, and a
 * row is appended so the app's MediaStore queries list it. show, next, tap and tapRow move through
 * screens and always drain the main looper afterwards. ffmpeg, ffprobe and rm are run from the
 * host's PATH.
 */
package com.talverel.dev.removelogo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: one external storage, as a device has, where the public directories lie
 * under the storage directory; the device's media as Robolectric is told of it; and the steps a
 * user takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * One directory for the whole test run, created when the class loads. Each test empties and
     * recreates it instead of making a new one.
     */
    static final File STORAGE = newStorage();

    private static File newStorage() {
        try {
            return Files.createTempDirectory("storage").toFile();
        } catch (IOException e) {
            // Wrapped as unchecked because the static initializer cannot throw IOException.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUpDevice() throws Exception {
        // rm then mkdirs removes files left by the previous test. run fails the test if rm exits
        // non-zero.
        run("rm", "-rf", STORAGE.getPath());
        STORAGE.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE.toPath());
        // rows is static, so without this the videos from earlier tests would still be listed.
        MediaStoreRows.rows.clear();
        // Registers the provider under MediaStore.AUTHORITY, so the app's resolver queries and
        // deletes on media uris reach MediaStoreRows.
        Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
    }

    /** The launcher's screen, as the launcher opens it. */
    static HomeActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Confirms the manifest's launcher entry is HomeActivity before opening it.
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return show(HomeActivity.class, intent);
    }

    static <T extends Activity> T show(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible. idle()
        // then runs whatever those steps posted to the main thread.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen that the given one started last, opened. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            // fail throws, so the lines below never see a null intent.
            fail("no screen was started");
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return show(expected, intent);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for background work such as FFmpeg's. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 1200 rounds, each advancing looper time by 50 ms and sleeping 50 ms of real time,
        // which is about a minute before failing. The sleep lets background threads make progress
        // between checks.
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A DOWN and UP at the same point, 50 ms apart with metaState 0, in the given view's own
        // coordinates, which views read as a click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // Row bounds are relative to the list, so their centre is already in the list's
        // coordinates. The row must be laid out, or findViewByPosition returns null.
        tap(list, (row.getLeft() + row.getRight()) / 2f, (row.getTop() + row.getBottom()) / 2f);
    }

    static String run(String... command) throws IOException, InterruptedException {
        // Stderr is merged into stdout, so all output is read from one pipe before waitFor. On a
        // non-zero exit the output becomes the assertion message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(readAll(process.getInputStream()));
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /**
     * A 320x240 test video made by ffmpeg, told to Robolectric's media as a device would report
     * it, and listed in the device's MediaStore.
     */
    static File makeVideo(String name, int seconds) throws Exception {
        // The video goes in a DCIM folder under the test storage.
        return makeVideo(new File(STORAGE, "DCIM/" + name), seconds);
    }

    static File makeVideo(File video, int seconds) throws Exception {
        String name = video.getName();
        video.getParentFile().mkdirs();
        // lavfi's testsrc writes 320x240 at 25 fps for the given seconds, in yuv420p. -y
        // overwrites an existing file.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=" + seconds,
                "-pix_fmt", "yuv420p", video.getPath());
        registerVideo(video, seconds * 1000, 0);
        // The row order matches the provider's columns: _ID, display name, duration in ms and
        // path. The _ID is taken from the list size, so ids restart at 1 after each clear.
        MediaStoreRows.rows.add(new Object[]{MediaStoreRows.rows.size() + 1L, name, seconds * 1000L, video.getPath()});
        return video;
    }

    static void registerVideo(File video, int millis, int rotation) {
        String path = video.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(rotation));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        // MediaInfo takes the duration and a preparation delay of 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** One frame of a video in the given pixel format, such as gray or rgb24. */
    static byte[] frame(File video, double seconds, String pixelFormat) throws Exception {
        // -ss before -i seeks the input. A single frame goes to stdout as raw pixels, so a 320x240
        // frame is 76800 bytes in gray and 230400 bytes in rgb24.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(seconds), "-i", video.getPath(),
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", pixelFormat, "-").start();
        byte[] pixels = readAll(process.getInputStream());
        assertEquals(0, process.waitFor());
        return pixels;
    }

    static double durationOf(File video) throws Exception {
        // ffprobe prints only the container duration, for example 2.000000 followed by a newline,
        // which trim drops before parsing.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath()).trim());
    }

    /** The device's MediaStore videos: what a query lists and a delete removes. */
    public static class MediaStoreRows extends ContentProvider {

        /**
         * Static because Robolectric creates the provider instance itself, so the tests reach the
         * rows through the class. Each row is an id, a name, a duration in ms and a path.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Projection, selection and sort order are ignored: every query returns these four
            // columns for all rows, in the order they were added.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            int before = rows.size();
            // Removes every row whose path, at index 3, equals one of the selection arguments; the
            // selection text is not read. The return value is the number removed, for example 1
            // for a single matching path.
            rows.removeIf(row -> Arrays.asList(selectionArgs).contains(row[3]));
            return before - rows.size();
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
