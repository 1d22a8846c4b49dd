/*
 * Accepts file names that start with the given prefix, for filtering directory listings; null
 * names are rejected.
 */
package com.example.android.notepad.util;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilenameFilter implements FilenameFilter {
    private String prefix;

    public PrefixFilenameFilter(String prefix) {
        this.prefix = prefix;
    }

    public final boolean accept(File dir, String name) {
        return name != null && name.startsWith(this.prefix);
    }
}
