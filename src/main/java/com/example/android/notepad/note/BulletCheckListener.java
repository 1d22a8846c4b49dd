/*
 * Reacts to a bullet's checkbox being toggled. It reports the click, restyles the owning bullet's
 * text view as done or open, and then asks the owner's action handler, when one is set, whether
 * the bullet can merge.
 */
package com.example.android.notepad.note;

import android.content.Context;
import android.widget.CompoundButton;

import com.example.android.notepad.R;
import com.example.android.notepad.util.NotePadReporter;

final class BulletCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BulletNote owner;
    final Context context;

    BulletCheckListener(BulletNote note, Context ctx) {
        owner = note;
        context = ctx;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        NotePadReporter.reportClickBullet(context);
        final NoteActionHandler actionHandler = owner.callback;
        // Both values replace the view's paint flags outright; the checked state uses 17 instead
        // of 1, and the color switches from the default to the done color.
        int flags = 1;
        int color = context.getResources().getColor(
            R.color.text_todo_default);
        if (isChecked) {
            flags = 17;
            color = context.getResources()
                .getColor(R.color.text_todo_done);
        }
        owner.textView.setPaintFlags(flags);
        owner.textView.setTextColor(color);
        if (actionHandler != null)
            actionHandler.canMerge(owner);
    }
}
