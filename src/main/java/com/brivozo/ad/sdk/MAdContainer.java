/*
 * AdManager.show empties it and adds one ad view to it; the second constructor lets a layout file
 * inflate it.
 */
package com.brivozo.ad.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view an ad of a site is shown in; the root of banner_layout.
 */
public class MAdContainer extends FrameLayout {

    public MAdContainer(Context context) {
        super(context);
    }

    public MAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
