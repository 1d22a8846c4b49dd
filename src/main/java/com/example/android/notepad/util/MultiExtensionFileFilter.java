/*
 * Accepts file names that end with either of two suffixes, so one listing can pick up two file
 * types. Null names are rejected, and the second suffix is tested only when the first does not
 * match.
 */
package com.example.android.notepad.util;

import java.io.File;
import java.io.FilenameFilter;

public final class MultiExtensionFileFilter implements FilenameFilter {
    private String suffix1;
    private String suffix2;

    public MultiExtensionFileFilter(String suffix1, String suffix2) {
        this.suffix1 = suffix1;
        this.suffix2 = suffix2;
    }

    public final boolean accept(File dir, String name) {
        return name != null && (name.endsWith(this.suffix1) || name.endsWith(this.suffix2));
    }
}
