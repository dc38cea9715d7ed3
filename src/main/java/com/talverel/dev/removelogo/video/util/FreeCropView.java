/*
 * Lets the user trace a freehand outline with a finger over a bitmap, drawn as a dashed white
 * shadowed line over the image. Each touch event goes first to a scale detector, whose listener
 * changes the shared zoom factor. While drawing is open, the touch position is then appended to
 * the static point list. The outline closes when the finger comes back near its start after at
 * least ten points, or lifts after more than twelve. Closing appends the first point and stops
 * recording. On each invalidate, onDraw scales the canvas, draws the bitmap and rebuilds the path
 * from the point list.
 */
package com.talverel.dev.removelogo.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FreeCropView extends View implements View.OnTouchListener {

    /**
     * Zoom factor shared by every instance, changed by ScaleGestureListener and applied to the
     * canvas in onDraw.
     */
    public static float scaleValue = 1.0f;
    static Bitmap main_bit;
    /**
     * Outline points in touch order; the constructor replaces the list with an empty one, so a new
     * view starts a fresh outline.
     */
    public static List<Point> mPoint;
    int num = 2;
    boolean isRunning = false;
    boolean isTouch = false;
    Point mlastpoint = null;
    /**
     * While true, touch positions are recorded; it is cleared when the outline closes, after which
     * touches add no points.
     */
    boolean flgPathDraw = true;
    /**
     * Position of the first recorded touch, used as the closing target and appended as the final
     * point.
     */
    Point mfirstpoint = null;
    Point oPoint = null;
    Point pPoint = null;

    Paint mainPaint = new Paint();
    int mValue = 0;
    private Paint mPaint;
    int bit_width;
    int bit_height;
    int display_Width;
    int display_height;
    int spare_width, spare_height;
    Context context;
    ViewGroup.LayoutParams layoutParam;

    private ScaleGestureDetector scale_gesture;

    public FreeCropView(Context context, Bitmap main_bitmap) {
        super(context);

        FreeCropView.main_bit = main_bitmap;
        bit_width = FreeCropView.main_bit.getWidth();
        bit_height = FreeCropView.main_bit.getHeight();
        System.out.println("img_width" + bit_width + "img_height" + bit_height);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        display_Width = displayMetrics.widthPixels;
        display_height = displayMetrics.heightPixels;

        // The spare screen space left around the bitmap, set only when the bitmap fits in that
        // dimension.
        if (bit_width <= display_Width) {
            spare_width = display_Width - bit_width;
        }
        if (bit_height <= display_height) {
            spare_height = display_height - bit_height;
        }

        this.context = context;

        setFocusable(true);
        setFocusableInTouchMode(true);

        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 5));
        this.mPaint.setStrokeWidth(5);
        this.mPaint.setColor(Color.WHITE);


        // Renders this view in software so the shadow layer set on mPaint below is drawn under the
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);
        }
        this.mPaint.setShadowLayer(5.5f, 6.0f, 6.0f, Integer.MIN_VALUE);

        layoutParam = new ViewGroup.LayoutParams(FreeCropView.main_bit.getWidth(), FreeCropView.main_bit.getHeight());

        this.setOnTouchListener(this);
        mPoint = new ArrayList<Point>();
        isTouch = false;

        scale_gesture = new ScaleGestureDetector(context, new ScaleGestureListener(this));
    }

    /**
     * Same strict 3 px box test as comparepoint, with the roles of the two points swapped.
     */
    private boolean TouchPath(Point point1, Point point) {
        int left, right, top, bottom;
        left = point.x - 3;
        top = point.y - 3;
        right = point.x + 3;
        bottom = point.y + 3;
        if (left < point1.x && point1.x < right) {
            if (top < point1.y && point1.y < bottom) {
                if (mPoint.size() >= 10)
                    return true;
            }
        }
        return false;
    }

    public boolean getBooleanValue() {
        return isRunning;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Points are stored as raw touch coordinates and are scaled together with the bitmap here.
        canvas.scale(scaleValue, scaleValue);
        canvas.drawBitmap(main_bit, 0, 0, null);

        Path editPath = new Path();
        boolean isFirst = true;

        // Walks the points two at a time: with 5 points, index 0 is moveTo, i=2 is quadTo with
        // point 2 as control and point 3 as end, and i=4 is lineTo; point 1 is not used.
        for (int i = 0; i < mPoint.size(); i += 2) {
            Point point = mPoint.get(i);
            if (isFirst) {
                isFirst = false;
                editPath.moveTo(point.x, point.y);
            } else if (i < mPoint.size() - 1) {
                Point next = mPoint.get(i + 1);
                editPath.quadTo(point.x, point.y, next.x, next.y);
            } else {
                mlastpoint = mPoint.get(i);
                editPath.lineTo(point.x, point.y);
            }
        }

        canvas.drawPath(editPath, mPaint);

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event reaches the detector first, so pinch moves are also recorded as outline
        // points below.
        scale_gesture.onTouchEvent(event);

        Point point = new Point();
        point.x = (int) event.getX();
        point.y = (int) event.getY();

        if (flgPathDraw) {
            if (!isTouch) {
                mPoint.add(point);
            } else if (comparepoint(mfirstpoint, point)) {
                mPoint.add(mfirstpoint);
                flgPathDraw = false;
                isCrop();
            } else {
                mPoint.add(point);
            }
            if (!isTouch) {
                this.mfirstpoint = point;
                isTouch = true;
            }
        }
        invalidate();

        Log.e("Hi  ==>", "Size: " + point.x + " " + point.y);

        // On lift, a path of more than 12 points that was not already closed near its start is
        // closed by appending the first point.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.mlastpoint = point;
            if (flgPathDraw) {
                if (this.mPoint.size() > 12 && !(comparepoint(this.mfirstpoint, this.mlastpoint))) {
                    flgPathDraw = false;
                    mPoint.add(mfirstpoint);
                    isCrop();
                }
            }
        }

        return true;
    }

    // True when point lies within 3 px of point1 and enough points have been drawn
    private boolean comparepoint(Point point, Point point1) {
        int x1, x2, y1, y2;
        x1 = point1.x - 3;
        y1 = point1.y - 3;
        x2 = point1.x + 3;
        y2 = point1.y + 3;
        // The bounds are strict: for a start at (100,100), only x and y from 98 to 102 match.
        if (x1 < point.x && point.x < x2) {
            if (y1 < point.y && point.y < y2) {
                if (mPoint.size() >= 10) {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * Always returns true; the calls in onTouch ignore the result.
     */
    public static boolean isCrop() {

        return true;
    }


}
