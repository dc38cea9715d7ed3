/*
 * Stand-in for the cropper library's CropImageView in the form this app uses, which no registry
 * serves: an ImageView with a box that a finger moves (inside) and resizes (by an edge). The box's
 * edges, in view pixels, are the static fields left, top, right and bottom.
 */
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public static float left, top, right, bottom;

    private static final float TOUCH_RADIUS_DP = 16;
    private static final float MIN_SIZE_DP = 24;

    private final float density = getResources().getDisplayMetrics().density;
    private final Paint border = new Paint();
    private final Paint shade = new Paint();
    private boolean dragLeft, dragTop, dragRight, dragBottom, dragBox;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * density);
        border.setColor(Color.WHITE);
        shade.setColor(0x88000000);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The box starts as the middle half of the view, and moves and resizes are clamped to the
        // view's own edges, whatever area the image fills; the library's crop view keeps its
        // window within the bounds of the displayed image instead.
        left = w / 4f;
        top = h / 4f;
        right = w * 3 / 4f;
        bottom = h * 3 / 4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), top, shade);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, top, left, bottom, shade);
        canvas.drawRect(right, top, getWidth(), bottom, shade);
        canvas.drawRect(left, top, right, bottom, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float r = TOUCH_RADIUS_DP * density;
            boolean alongY = y > top - r && y < bottom + r;
            boolean alongX = x > left - r && x < right + r;
            dragLeft = alongY && Math.abs(x - left) < r;
            dragRight = alongY && !dragLeft && Math.abs(x - right) < r;
            dragTop = alongX && Math.abs(y - top) < r;
            dragBottom = alongX && !dragTop && Math.abs(y - bottom) < r;
            dragBox = !(dragLeft || dragRight || dragTop || dragBottom) && x > left && x < right && y > top && y < bottom;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = x - lastX;
            float dy = y - lastY;
            float min = MIN_SIZE_DP * density;
            if (dragBox) {
                dx = clamp(dx, -left, getWidth() - right);
                dy = clamp(dy, -top, getHeight() - bottom);
                left += dx;
                right += dx;
                top += dy;
                bottom += dy;
            }
            if (dragLeft) left = clamp(left + dx, 0, right - min);
            if (dragRight) right = clamp(right + dx, left + min, getWidth());
            if (dragTop) top = clamp(top + dy, 0, bottom - min);
            if (dragBottom) bottom = clamp(bottom + dy, top + min, getHeight());
            invalidate();
        }
        lastX = x;
        lastY = y;
        return dragBox || dragLeft || dragRight || dragTop || dragBottom;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
