package com.talverel.dev.removelogo.video.Classes;

/**
 * One video of the device in VideoListActivity's list: its name, duration in milliseconds, the
 * content uri its thumbnail loads from and the file path it opens.
 */
public class AllListFile {

    private final String file_name;
    private final long duration;
    private final String file_content_path;
    private final String file_original_path;

    public AllListFile(String file_name, long duration, String file_content_path, String file_original_path) {
        this.file_name = file_name;
        this.duration = duration;
        this.file_content_path = file_content_path;
        this.file_original_path = file_original_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public long getDuration() {
        return duration;
    }

    public String getFile_Content_path() {
        return file_content_path;
    }

    public String getFile_Original_path() {
        return file_original_path;
    }
}
