/*
 * A bar view whose left part is filled orange in proportion to a 0–100 progress, inside a white
 * outline; setProgress clamps the value and schedules a redraw.
 */
package com.talverel.dev.removelogo.video.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress of a render, 0 to 100, drawn as a bar that fills from the left.
 */
public class BatteryProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public BatteryProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 stores 100 and -5 stores 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFF39C12);
        // The float division keeps fractions: a 300 px view at 40 fills 120 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        // The paint is shared between both rectangles, so style and colour are set again on every
        // draw.
        paint.setStyle(Paint.Style.STROKE);
        // Converts 2 dp to pixels for the outline width.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
