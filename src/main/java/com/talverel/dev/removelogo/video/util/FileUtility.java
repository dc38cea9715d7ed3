/*
 * Builds and creates folders under external storage for cut videos, images and output videos, all
 * inside /VideoEffect, and deletes files or directory contents recursively.
 */
package com.talverel.dev.removelogo.video.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class FileUtility {

    //region Fields
    public static final String VIDEO_DIR = "/VideoEffect";
    public static final String CUT_VIDEO = "/Cut";
    public static final String MY_VIDEO = "/Video";
    public static final String IMAGE = "/Image";
    //endregion

    //region Methods
    public static void createVideoFolders() {
        // mkdirs also creates the /VideoEffect parent, which the getters below rely on.
        String[] folders = new String[]{CUT_VIDEO, IMAGE, MY_VIDEO};
        for (String folderName : folders) {
            File directory = new File(Environment.getExternalStorageDirectory() + VIDEO_DIR + folderName);
            if (!directory.exists())
                directory.mkdirs();
        }
    }

    public static String getMyVideo() {
        File directory = new File(Environment.getExternalStorageDirectory() + VIDEO_DIR + MY_VIDEO);
        if (!directory.exists())
            directory.mkdir();
        // Returns the path without a trailing slash, e.g. storage root + "/VideoEffect/Video", so
        // callers add their own separator.
        return Environment.getExternalStorageDirectory() + VIDEO_DIR + MY_VIDEO;
    }

    public static String getCutVideo() {
        File directory = new File(Environment.getExternalStorageDirectory() + VIDEO_DIR + CUT_VIDEO);
        if (!directory.exists())
            directory.mkdir();
        return Environment.getExternalStorageDirectory() + VIDEO_DIR + CUT_VIDEO;
    }

    public static String getImage() {
        File directory = new File(Environment.getExternalStorageDirectory() + VIDEO_DIR + IMAGE);
        if (!directory.exists())
            directory.mkdir();
        return Environment.getExternalStorageDirectory() + VIDEO_DIR + IMAGE;
    }

    public static void deleteFile(File file) {
        // Null, missing or non-writable entries are silently skipped, including any such entry met
        // during recursion.
        if (file == null || !file.canWrite() || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile != null) {
                // Children are deleted first because File.delete removes only empty directories.
                for (File f : childFile) {
                    deleteFile(f);
                }
            }
        }
        file.delete();
    }

    /**
     * Empties a directory but keeps the directory itself. A plain file passed here is left
     * untouched.
     */
    public static void deleteFileInDir(File file) {
        if (file == null || !file.canWrite() || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile != null) {
                for (File f : childFile) {
                    deleteFile(f);
                }
            }
        }
    }

    public static void deleteFileInDir(String path) {
        // A null or empty path does nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        deleteFileInDir(file);
    }
    //endregion
}
