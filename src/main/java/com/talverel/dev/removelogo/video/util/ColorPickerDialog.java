/*
 * An alert dialog that shows a ColorPicker view with OK and Cancel buttons and reports the chosen
 * color. Both buttons share one click listener. OK reads the picker's current color, stores it in
 * the static field and passes it to the caller's callback. Cancel only dismisses the dialog.
 */
package com.talverel.dev.removelogo.video.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

public class ColorPickerDialog extends AlertDialog {

    //region Fields
    public static int color;
    /**
     * Called on OK with no null check, so a dialog built with a null listener throws when OK is
     * pressed.
     */
    private final OnColorSelectedListener onColorSelectedListener;
    /**
     * Created before the constructor body runs. It reads colorPickerView only when a button is
     * clicked, by which time the constructor has set it.
     */
    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case BUTTON_POSITIVE:
                    color = colorPickerView.getColor();
                    onColorSelectedListener.onColorSelected(color);
                    break;

                case BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
    private ColorPicker colorPickerView;
    //endregion

    //region Constructor
    public ColorPickerDialog(Context context, int color, OnColorSelectedListener onColorSelectedListener) {
        super(context);
        this.onColorSelectedListener = onColorSelectedListener;

        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Because the picker fills the layout, centering only matters if it measures smaller than
        // the dialog.
        rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // color picker view
        colorPickerView = new ColorPicker(context);
        // This uses the constructor argument, which shadows the static field, so the picker opens
        // on the caller's color.
        colorPickerView.setColor(color);
        relativeLayout.addView(colorPickerView, rlParams);

        // buttons

        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), onClickListener);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), onClickListener);

        setView(relativeLayout);
    }
    //endregion

    //region Interface
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
    //endregion
}
