/*
 * Prepares text for pasting off the main thread, then posts a PasteRunnable built from this task
 * and the result to the main looper. The parameters are the text and two ints for start and end,
 * stored on the task before the text is checked. Empty or null text becomes an empty string.
 */
package com.example.android.notepad.ui;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

final class TextAsyncTask extends AsyncTask {

    CharSequence text;
    int start;
    int end;
    Handler mHandler = new Handler(Looper.getMainLooper());

    final NoteTextView view;

    private TextAsyncTask(NoteTextView view) {
        this.view = view;
    }

    TextAsyncTask(NoteTextView view, byte marker) {
        this(view);
    }

    @Override
    protected final Object doInBackground(Object[] param) {
        text = (CharSequence) param[0];
        start = (int) param[1];
        end = (int) param[2];
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        // Text of 8000 or more characters is cut to its first 8000; for example, 10000 characters
        // yields characters 0 to 7999.
        int maxLength = 8000;
        CharSequence returnText = text;
        if (returnText.length() >= maxLength) {
            returnText = text.subSequence(0, maxLength);
        }
        return returnText;
    }

    @Override
    protected final void onPostExecute(Object result) {
        CharSequence pasteText = (CharSequence) result;
        mHandler.post(new PasteRunnable(this, pasteText));
    }
}
