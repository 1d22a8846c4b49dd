/*
 * Cursor loader that passes its context, URI, string and string array straight to
 * NoteCursorLoader.
 */
package com.example.android.notepad;

import android.content.Context;
import android.net.Uri;

public final class NotePadCursorLoader extends NoteCursorLoader {
    public NotePadCursorLoader(Context context, Uri uri, String str, String[] strArr) {
        super(context, uri, str, strArr);
    }
}
