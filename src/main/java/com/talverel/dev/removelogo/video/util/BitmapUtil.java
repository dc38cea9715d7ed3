package com.talverel.dev.removelogo.video.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapUtil {

    /**
     * Returns a new bitmap of the bottom one's size with top drawn over bottom from the top-left
     * corner.
     */
    public static Bitmap overlay(Bitmap bottom, Bitmap top) {
        // The size follows bottom only, so any part of top beyond it is cut off. The result is
        // always ARGB_8888, and neither input is changed.
        Bitmap result = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bottom, 0, 0, null);
        canvas.drawBitmap(top, 0, 0, null);
        return result;
    }
}
