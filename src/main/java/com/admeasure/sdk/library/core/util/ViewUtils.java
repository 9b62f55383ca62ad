/*
 * Tells whether a view is set VISIBLE; INVISIBLE and GONE both give false.
 */
package com.admeasure.sdk.library.core.util;

import android.view.View;

public class ViewUtils {

    /**
     * Only the view's own visibility counts, not its parents'.
     */
    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
