/*
 * Click handler that closes the owner's popup window and then reports the dismissal through
 * HwGraffitiView's static hook.
 */
package com.example.android.notepad.handwriting.views;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final HwGraffitiView owner;

    DismissClickListener(HwGraffitiView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.popupWindow.dismiss();
        HwGraffitiView.onPopupDismissed(owner);
    }
}
