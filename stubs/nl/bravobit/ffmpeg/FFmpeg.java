/*
 * Stand-in for the FFmpeg Android library, which no registry here serves and whose binaries are
 * Android's: it runs the machine's own ffmpeg (found on PATH) with the given arguments.
 */
package nl.bravobit.ffmpeg;

import android.content.Context;

import java.io.File;

public class FFmpeg {

    private static FFmpeg instance;

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Unlike the library, which checks its own bundled binary.
     */
    public boolean isSupported() {
        return binary() != null;
    }

    /**
     * Calls onStart at once, then runs ffmpeg on a background thread; see FFtask.
     */
    public FFtask execute(String[] cmd, ExecuteBinaryResponseHandler handler) {
        handler.onStart();
        FFtask task = new FFtask(binary(), cmd, handler);
        task.start();
        return task;
    }

    private static String binary() {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.canExecute()) {
                return file.getPath();
            }
        }
        return null;
    }
}
