/*
 * Ties a compound button's checked state to one target view's visibility: checked shows it,
 * unchecked hides it so it takes no layout space.
 */
package com.example.android.notepad;

import android.view.View;
import android.widget.CompoundButton;

final class CheckVisibilityListener
        implements CompoundButton.OnCheckedChangeListener {
    private View targetView;

    public CheckVisibilityListener(View view) {
        targetView = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A null target turns every change into a no-op.
        if (targetView != null) {
            if (isChecked) {
                targetView.setVisibility(View.VISIBLE);
            } else {
                targetView.setVisibility(View.GONE);
            }
        }
    }
}
