/*
 * Opens the tag color picker when a row's color swatch is clicked. It records a report event,
 * stores the clicked swatch on the adapter and shows the popup anchored to that swatch.
 */
package com.example.android.notepad.edittags;

import android.view.View;
import android.widget.ImageView;

import com.example.android.notepad.R;
import com.example.android.notepad.util.NotePadReporter;

final class ColorEditClickListener implements View.OnClickListener {
    final TagsEditAdapter adapter;

    ColorEditClickListener(TagsEditAdapter tagsEditAdapter) {
        this.adapter = tagsEditAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.edittags_edit_color:
                NotePadReporter.reportTagEditColorEdit(this.adapter.activity);
                if (view instanceof ImageView) {
                    // The adapter's onClick later reads the row position from this stored view's
                    // tag, so it must be set before the popup appears.
                    this.adapter.colorView = (ImageView) view;
                    this.adapter.showColorPopup(this.adapter.colorView);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
