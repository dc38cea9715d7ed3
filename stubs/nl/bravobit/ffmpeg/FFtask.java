/*
 * Stand-in for the FFmpeg Android library's FFtask, which no registry here serves: one ffmpeg run
 * on a background thread. Each output line goes to onProgress; exit code 0 to onSuccess, anything
 * else to onFailure, with the whole output; then onFinish. All on the main looper.
 */
package nl.bravobit.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs one ffmpeg process and reports to the handler; unlike the library's FFtask, it gives no way
 * to stop the running process and sets no timeout.
 */
public class FFtask extends Thread {

    private final String binary;
    private final String[] cmd;
    private final ExecuteBinaryResponseHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    FFtask(String binary, String[] cmd, ExecuteBinaryResponseHandler handler) {
        this.binary = binary;
        this.cmd = cmd;
        this.handler = handler;
    }

    @Override
    public void run() {
        StringBuilder output = new StringBuilder();
        boolean success = false;
        try {
            List<String> command = new ArrayList<>();
            // If no ffmpeg was found on PATH, the plain name is still tried, so start throws and
            // the run ends in onFailure.
            command.add(binary == null ? "ffmpeg" : binary);
            command.addAll(Arrays.asList(cmd));
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectInput(new File("/dev/null")).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                final String progress = line;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onProgress(progress);
                    }
                });
            }
            success = process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            output.append(e);
        }
        final boolean succeeded = success;
        final String message = output.toString();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (succeeded) {
                    handler.onSuccess(message);
                } else {
                    handler.onFailure(message);
                }
                handler.onFinish();
            }
        });
    }
}
