/*
 * Gives all children of a tracked ad as one list.
 */
package com.admeasure.sdk.library.core.child;

import java.util.List;

/**
 * The child views of a tracked ad.
 */
public interface ViewChildren {
    List<ViewChild> getAll();
}
