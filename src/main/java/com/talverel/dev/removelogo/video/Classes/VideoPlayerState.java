package com.talverel.dev.removelogo.video.Classes;

/**
 * The video a screen plays and the slice chosen on its trim bar, in milliseconds.
 */
public class VideoPlayerState {

    private String filename;
    private int start;
    private int stop;
    private int currentTime;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public int getDuration() {
        return stop - start;
    }

    public int getCurrentTime() {
        return currentTime;
    }
}
