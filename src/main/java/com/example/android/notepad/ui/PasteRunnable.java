/*
 * Writes the result of a TextAsyncTask into that task's view, replacing the range from start to
 * end. It then puts the cursor after the inserted text. It reads the task's end field and may
 * shorten it, and logs any failure while replacing instead of rethrowing it.
 */
package com.example.android.notepad.ui;

import android.text.Editable;

import com.example.android.notepad.log.AppLog;

/* package */ final class PasteRunnable implements Runnable
{
    final TextAsyncTask task;
    final CharSequence result;

    PasteRunnable(TextAsyncTask task, CharSequence result)
    {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run()
    {
        try
        {
            Editable editable = this.task.view.getText();
            if (editable != null)
            {
                // End is clamped to the current length because the text may have shrunk; start is
                // not checked, and a bad start is caught below.
                if (this.task.end > editable.length()) {
                    this.task.end = editable.length();
                }
                editable.replace(this.task.start, this.task.end, this.result);
                // The cursor goes to start plus the length of the task's text, not of result,
                // capped at the end. Example: start 5, text length 3, editable length 7 gives 7.
                int i = this.task.start + this.task.text.length();
                if (editable.length() >= i)
                {
                    this.task.view.setSelection(i);
                    return;
                }
                this.task.view.setSelection(editable.length());
                return;
            }
        }
        catch (IndexOutOfBoundsException e)
        {

            // The log includes the range and the result only when the result is not null.
            if (this.result != null)
            {
                AppLog.error("NoteTextView", "paste IndexOutOfBoundsException: min: " + this.task.start + " ;max: " + this.task.end + " ;result: " + this.result.toString());
            }
            else
            {
                AppLog.error("NoteTextView", "result is null, error!");
            }
        }
        catch (Exception e)
        {
            if (this.result != null)
            {
                AppLog.error("NoteTextView", "paste exception: min: " + this.task.start + " ;max: " + this.task.end + " ;result: " + this.result.toString());
                return;
            }
            AppLog.error("NoteTextView", "result is null, error!");
        }
    }
}
