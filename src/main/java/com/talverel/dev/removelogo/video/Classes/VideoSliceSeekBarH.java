package com.talverel.dev.removelogo.video.Classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Trim bar of a video: two thumbs pick a slice between 0 and the max value, in milliseconds.
 * Thumb 1 is the left one, thumb 2 the right one, and they stay at least the min diff apart. While
 * the video plays, a third thumb shows where it is and the slice can't be dragged.
 */
public class VideoSliceSeekBarH extends View {

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    private static final int NO_THUMB = 0;
    public static final int LEFT_THUMB = 1;
    private static final int RIGHT_THUMB = 2;

    private final float thumbRadius = 10 * getResources().getDisplayMetrics().density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SeekBarChangeListener listener;
    private int maxValue;
    private int progressMinDiff;
    private int leftProgress;
    private int rightProgress;
    private int playingProgress;
    private boolean showPlayingThumb;
    private boolean sliceBlocked;
    private int selectedThumb = NO_THUMB;

    public VideoSliceSeekBarH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    /**
     * Moves the left thumb, kept between 0 and the right thumb less the min diff, and tells the
     * listener as a drag does.
     */
    public void setLeftProgress(int progress) {
        leftProgress = Math.max(0, Math.min(rightProgress - progressMinDiff, progress));
        notifyChange();
    }

    /**
     * Moves the right thumb, kept between the left thumb plus the min diff and the max value, and
     * tells the listener as a drag does.
     */
    public void setRightProgress(int progress) {
        rightProgress = Math.min(maxValue, Math.max(leftProgress + progressMinDiff, progress));
        notifyChange();
    }

    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    public void videoPlayingProgress(int progress) {
        playingProgress = progress;
        showPlayingThumb = true;
        sliceBlocked = true;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        showPlayingThumb = false;
        invalidate();
    }

    private void notifyChange() {
        invalidate();
        if (listener != null) {
            listener.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private float toX(int progress) {
        return thumbRadius + (maxValue > 0 ? progress * (getWidth() - 2 * thumbRadius) / maxValue : 0);
    }

    private int toProgress(float x) {
        return (int) ((x - thumbRadius) * maxValue / (getWidth() - 2 * thumbRadius));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(0xFFF39C12);
        canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(toX(leftProgress), y, thumbRadius, paint);
        canvas.drawCircle(toX(rightProgress), y, thumbRadius, paint);
        if (showPlayingThumb) {
            paint.setColor(Color.RED);
            canvas.drawCircle(toX(playingProgress), y, thumbRadius / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sliceBlocked) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - toX(leftProgress));
                float toRight = Math.abs(x - toX(rightProgress));
                if (Math.min(toLeft, toRight) > 2 * thumbRadius) {
                    return false;
                }
                // Thumbs on one spot: the side the finger is on decides
                selectedThumb = toLeft < toRight || (toLeft == toRight && x < toX(leftProgress)) ? LEFT_THUMB : RIGHT_THUMB;
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb == LEFT_THUMB) {
                    setLeftProgress(toProgress(x));
                } else if (selectedThumb == RIGHT_THUMB) {
                    setRightProgress(toProgress(x));
                }
                break;
            default:
                selectedThumb = NO_THUMB;
        }
        return true;
    }
}
