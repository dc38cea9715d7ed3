package com.talverel.dev.removelogo.video.Classes;

import android.net.Uri;

/**
 * One saved video in MyCollectionActivity's list; duration in milliseconds.
 */
public class VideoData {

    public int videoId;
    public String videoName;
    public String videoPath;
    public Uri videouri;
    public long duration;
}
