/*
 * Stand-in for the FFmpeg Android library's ExecuteBinaryResponseHandler, which no registry here
 * serves: the callbacks of one run, empty unless overridden, all called on the main looper.
 */
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
