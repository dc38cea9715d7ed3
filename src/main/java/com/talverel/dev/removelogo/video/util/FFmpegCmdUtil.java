/*
 * Builds FFmpeg arguments that stamp the editor's sticker image onto a video. The bitmap is first
 * written as a PNG to a fixed path, and the command then reads it back as its second input.
 */
package com.talverel.dev.removelogo.video.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.talverel.dev.removelogo.video.VideoEditorActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FFmpegCmdUtil {

    //region Fields
    public static final String linkImage = Environment.getExternalStoragePublicDirectory("LogoRemover") + "/image.png";
    //endregion

    //region Methods
    public static String[] cmdMakeVideo(String linkFilm, String linkSaveFilm) {
        // Reads static bitmaps from VideoEditorActivity, so they must be set before this is
        // called. A null bitmapSticker makes saveBitmapNoCompression throw
        // IllegalArgumentException.
        Bitmap bitmapFinal = null;
        if (VideoEditorActivity.bitmapBorder == null) {
            bitmapFinal = VideoEditorActivity.bitmapSticker;
        } else if (VideoEditorActivity.bitmapBorder != null) {
            bitmapFinal = BitmapUtil.overlay(VideoEditorActivity.bitmapSticker, VideoEditorActivity.bitmapBorder);
        }
        saveBitmapNoCompression(bitmapFinal, linkImage);
        // overlay=0:0 puts the image's top-left corner at the video's origin. The video is
        // re-encoded as MPEG-4 at quality 3, and the audio is copied unchanged.
        String[] command = {"-i", linkFilm, "-i", linkImage, "-filter_complex", "[0:v][1:v]overlay=0:0", "-vcodec", "mpeg4", "-q:v", "3", "-acodec", "copy", "-preset", "ultrafast", linkSaveFilm};
        return command;
    }

    public static File saveBitmapNoCompression(Bitmap image, String nameFile) {
        if (image == null) {
            throw new IllegalArgumentException("Image should not be null");
        }
        if (nameFile == null) {
            throw new IllegalArgumentException("File path should not be null");
        }

        // Missing parent directories and the file are created first. Failures are only printed,
        // and the open below then reports them.
        File file = new File(nameFile);
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fout = null;
        try {
            // If the stream cannot be opened, the error is printed and the file is returned
            // without being written.
            fout = new FileOutputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        if (image != null && fout != null) {
            BufferedOutputStream bos = new BufferedOutputStream(fout);
            // PNG is lossless, so the quality value 100 has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 100, bos);
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return file;
        }
        return file;
    }
    //endregion
}
