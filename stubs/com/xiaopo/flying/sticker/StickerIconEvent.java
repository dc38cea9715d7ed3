/*
 * Stand-in for the sticker library's StickerIconEvent, which no registry here serves: the touch
 * callbacks of a sticker icon.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {

    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
