/*
 * Stand-in for Facebook Audience Network's AdIconView, which is not rebuilt here: an empty view, usable from layout XML.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
