/*
 * Builds a styled preview of a note's HTML in the background. The preview is applied to the row's
 * text view only if that view still shows the same note.
 */
package com.example.android.notepad;

import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.example.android.notepad.data.NoteData;

final class SpannableLoadTask extends AsyncTask {
    final NoteAdapter adapter;
    final NoteData noteData;
    final int position;
    final TextView textView;
    final long tagId;

    SpannableLoadTask(NoteAdapter noteAdapter, NoteData noteData2, int i, TextView textView2, long j) {
        adapter = noteAdapter;
        noteData = noteData2;
        position = i;
        textView = textView2;
        tagId = j;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return adapter.buildSpannedPreview(noteData.getHtmlContent(), adapter.mContext, noteData, position);
    }

    @Override
    public final void onPostExecute(Object obj) {
        SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) obj;
        // Three checks must pass: a result exists, the view's tag still equals tagId (a boxed Long
        // compared by value), and the view's plain text matches the preview's text. So "Hello"
        // with bold spans replaces a plain "Hello", but a rebound row showing other text is left
        // alone.
        if (spannableStringBuilder != null && textView.getTag().equals(tagId) && textView.getText().toString().equals(spannableStringBuilder.toString())) {
            textView.setText(spannableStringBuilder);
        }
    }
}
