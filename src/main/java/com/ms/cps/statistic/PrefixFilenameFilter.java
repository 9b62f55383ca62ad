/*
 * Accepts directory entries whose names start with the given prefix, which selects one category's
 * event files.
 */
package com.ms.cps.statistic;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFilenameFilter implements FilenameFilter {
    private final String prefix;

    PrefixFilenameFilter(@NonNull String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith(prefix);
    }
}
