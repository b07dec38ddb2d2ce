package com.sydetix.vodafone_ghana.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of a carousel page; setScaleBoth scales the whole page around its centre.
 */
public class CarouselLinearLayout extends LinearLayout {

    public CarouselLinearLayout(Context context) {
        super(context);
    }

    public CarouselLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleBoth(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
