/*
 * Lets a tracked ad's child be marked to be skipped.
 */
package com.admeasure.sdk.library.core.child;

/**
 * A child of a tracked ad; getView() holds an android.view.View.
 */
public interface ViewChild {
    boolean isIgnored();

    Object getView();
}
