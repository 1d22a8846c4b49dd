/*
 * Lets unzipFiles skip an entry, given its canonical path, when shouldSkip returns true.
 */
package com.example.android.notepad.util;

import android.content.Context;

public interface UnzipEntryFilter {
    public boolean shouldSkip(Context context, String entryName);
}
