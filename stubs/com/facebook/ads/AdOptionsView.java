/*
 * Stand-in for Facebook Audience Network's AdOptionsView, which is not rebuilt here: an empty view of the
 * ad-choices icon's small fixed size.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {

    private static final int SIZE_DP = 20;

    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout layout) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}
