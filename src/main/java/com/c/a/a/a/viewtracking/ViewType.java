/*
 * Labels a view in a tracking report with one of three fixed values.
 */
package com.c.a.a.a.viewtracking;

/**
 * The state of a view as ViewTracker reports it.
 */
public enum ViewType {
    ROOT_VIEW,
    OBSTRUCTION_VIEW,
    UNDERLYING_VIEW
}
