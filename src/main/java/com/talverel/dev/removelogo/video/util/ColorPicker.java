/*
 * A palette view built from one mapping, colorAt. onSizeChanged runs it for every pixel above a
 * bottom strip to build a bitmap, and a touch on that bitmap runs it again for the touched point
 * to set the colour. Because drawing and picking share that mapping, the picked colour is the one
 * shown under the finger. onDraw paints the bitmap and fills the strip with the current colour.
 */
package com.talverel.dev.removelogo.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A palette to touch: hue from left to right; from the top down, white to the full colour in the
 * upper half and the full colour to black in the lower half. The picked colour shows in a strip
 * along the bottom.
 */
public class ColorPicker extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The strip is 40 dp high. A minimum height of six strips leaves the palette at least five
     * strips tall.
     */
    private final int stripHeight = (int) (40 * getResources().getDisplayMetrics().density);
    private Bitmap palette;
    private int color;

    public ColorPicker(Context context) {
        super(context);
        setMinimumHeight(6 * stripHeight);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    private int colorAt(float x, float y, int width, int height) {
        // x is clamped to 0..width-1, then scaled to a hue below 360. For example, x=160 of 320
        // gives 180.
        float hue = 360f * Math.max(0, Math.min(width - 1, x)) / width;
        // depth runs from 0 to just under 2 going down. Below 1 it is the saturation at full
        // value; from 1 up, the value falls from 1 towards 0. For example, height 200 and y=150
        // give depth 1.5: saturation 1, value 0.5.
        float depth = 2f * Math.max(0, Math.min(height - 1, y)) / height;
        return depth < 1 ? Color.HSVToColor(new float[]{hue, depth, 1}) : Color.HSVToColor(new float[]{hue, 1, 2 - depth});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int height = h - stripHeight;
        // There is no palette before layout or when the view is no taller than the strip; onDraw
        // and onTouchEvent both check for null.
        if (w <= 0 || height <= 0) {
            return;
        }
        // Pixels are stored row by row, so index y*w+x matches createBitmap's layout with stride
        // w.
        int[] pixels = new int[w * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = colorAt(x, y, w, height);
            }
        }
        palette = Bitmap.createBitmap(pixels, w, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (palette != null) {
            canvas.drawBitmap(palette, 0, 0, null);
        }
        paint.setColor(color);
        canvas.drawRect(0, getHeight() - stripHeight, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the strip are ignored. Returning true still claims the gesture, so the view
        // keeps receiving its move events and a drag keeps changing the colour.
        if (palette != null && event.getY() < palette.getHeight()) {
            setColor(colorAt(event.getX(), event.getY(), palette.getWidth(), palette.getHeight()));
        }
        return true;
    }
}
