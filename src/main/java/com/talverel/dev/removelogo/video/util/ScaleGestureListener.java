/*
 * Handles pinch zoom for a FreeCropView by scaling the shared zoom factor, clamping it, then
 * redrawing.
 */
package com.talverel.dev.removelogo.video.util;

import android.view.ScaleGestureDetector;

public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final FreeCropView freeCrop;

    public ScaleGestureListener(FreeCropView freeCrop){
        this.freeCrop = freeCrop;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        FreeCropView.scaleValue *= detector.getScaleFactor();
        // Clamps to 0.1–5.0; e.g. 4.0 times a 1.5 step gives 6.0, stored as 5.0.
        FreeCropView.scaleValue = Math.max(0.1f, Math.min(FreeCropView.scaleValue, 5.0f));

        freeCrop.invalidate();
        return true;
    }
}
