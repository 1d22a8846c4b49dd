/*
 * Handles every click inside the tag edit dialog by view id. Each of the eight swatches stores a
 * fixed hex color string in the fragment's tagColor, reports the choice, then repaints colorView
 * with it. The other handled ids hand off to the dialog's cancel, color popup or confirm routines,
 * and unknown ids do nothing.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

final class ColorPickListener implements View.OnClickListener {
    final AddTagDialogFragment tagEditFragment;

    ColorPickListener(AddTagDialogFragment addTagDialogFragment) {
        this.tagEditFragment = addTagDialogFragment;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_color1:
                tagEditFragment.tagColor = "#FA2A2D";
                // tagColor is written before reporting and repainting, so both read the newly
                // chosen value rather than the previous one.
                NotePadReporter.reportTagEditColorSelect(tagEditFragment.getActivity(), tagEditFragment.tagColor);
                // Every swatch repaints the same colorView; only the color string differs between
                // the cases.
                tagEditFragment.applyTagColor(tagEditFragment.colorView, tagEditFragment.tagColor);
                return;
            case R.id.select_color2:
                tagEditFragment.tagColor = "#FF7500";
                NotePadReporter.reportTagEditColorSelect(tagEditFragment.getActivity(), tagEditFragment.tagColor);
                tagEditFragment.applyTagColor(tagEditFragment.colorView, tagEditFragment.tagColor);
                return;
            case R.id.select_color3:
                tagEditFragment.tagColor = "#FFBF00";
                NotePadReporter.reportTagEditColorSelect(tagEditFragment.getActivity(), tagEditFragment.tagColor);
                tagEditFragment.applyTagColor(tagEditFragment.colorView, tagEditFragment.tagColor);
                return;
            case R.id.select_color4:
                tagEditFragment.tagColor = "#47CC47";
                NotePadReporter.reportTagEditColorSelect(tagEditFragment.getActivity(), tagEditFragment.tagColor);
                tagEditFragment.applyTagColor(tagEditFragment.colorView, tagEditFragment.tagColor);
                return;
            case R.id.select_color5:
                tagEditFragment.tagColor = "#00BFC9";
                NotePadReporter.reportTagEditColorSelect(tagEditFragment.getActivity(), tagEditFragment.tagColor);
                tagEditFragment.applyTagColor(tagEditFragment.colorView, tagEditFragment.tagColor);
                return;
            case R.id.select_color6:
                tagEditFragment.tagColor = "#00AAEE";
                NotePadReporter.reportTagEditColorSelect(tagEditFragment.getActivity(), tagEditFragment.tagColor);
                tagEditFragment.applyTagColor(tagEditFragment.colorView, tagEditFragment.tagColor);
                return;
            case R.id.select_color7:
                tagEditFragment.tagColor = "#8A2BE2";
                NotePadReporter.reportTagEditColorSelect(tagEditFragment.getActivity(), tagEditFragment.tagColor);
                tagEditFragment.applyTagColor(tagEditFragment.colorView, tagEditFragment.tagColor);
                return;
            case R.id.select_color8:
                tagEditFragment.tagColor = "#3F56EA";
                NotePadReporter.reportTagEditColorSelect(tagEditFragment.getActivity(), tagEditFragment.tagColor);
                tagEditFragment.applyTagColor(tagEditFragment.colorView, tagEditFragment.tagColor);
                return;
            // Cancel is reported first, then the static doCancelOperation is given the whole
            // fragment rather than any view.
            case R.id.tag_cancel_edit:
                NotePadReporter.reportTagEditCancel(tagEditFragment.getActivity());
                AddTagDialogFragment.doCancelOperation(tagEditFragment);
                return;
            // Tapping the color view itself reports the edit and opens the popup anchored at the
            // clicked view.
            case R.id.tag_color_view:
                NotePadReporter.reportTagEditColorEdit(tagEditFragment.getActivity());
                AddTagDialogFragment.initPopWindow(tagEditFragment, view);
                return;
            // Unlike cancel and the swatches, confirm sends no report from this listener before
            // handing off.
            case R.id.tag_confirm_edit:
                AddTagDialogFragment.doConfirmOperation(tagEditFragment);
                return;
            // Ids not listed above, including other views sharing this listener, fall through with
            // no effect.
            default:
                return;
        }
    }
}
