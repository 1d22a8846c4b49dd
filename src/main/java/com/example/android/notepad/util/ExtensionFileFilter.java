/*
 * Accepts file names that end with the given suffix, for filtering directory listings; null names
 * are rejected.
 */
package com.example.android.notepad.util;

import java.io.File;
import java.io.FilenameFilter;

public final class ExtensionFileFilter implements FilenameFilter {
    private String suffix;

    public ExtensionFileFilter(String suffix) {
        this.suffix = suffix;
    }

    public final boolean accept(File dir, String name) {
        return name != null && name.endsWith(this.suffix);
    }
}
