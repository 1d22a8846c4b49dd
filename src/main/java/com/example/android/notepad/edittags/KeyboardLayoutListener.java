/*
 * On each global layout pass, decides whether the soft keyboard is open by comparing the visible
 * window frame with a remembered screen height. It stores the result and the keyboard height on
 * the TagsEditLayout, then notifies the layout's keyboard listener.
 */
package com.example.android.notepad.edittags;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TagsEditLayout layout;
    int lastHeight;

    private KeyboardLayoutListener(TagsEditLayout tagsEditLayout) {
        this.layout = tagsEditLayout;
        this.lastHeight = 0;
    }

    /* synthetic */ KeyboardLayoutListener(TagsEditLayout tagsEditLayout, byte b) {
        this(tagsEditLayout);
    }

    @Override
    public final void onGlobalLayout() {
        Rect r = new Rect();
        if ((Activity) this.layout.getContext() instanceof Activity) {
            ((Activity) this.layout.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        }
        // The display height is read once and cached in lastHeight, so every later pass compares
        // against the same baseline.
        int screenHeight = this.lastHeight > 0 ? this.lastHeight : ((WindowManager) this.layout.getContext().getSystemService("window")).getDefaultDisplay().getHeight();
        this.lastHeight = screenHeight;
        int heightDiff = screenHeight - r.bottom;
        // The keyboard counts as visible when more than a quarter of the height is hidden. For
        // example, with a height of 2000 and a visible bottom of 1200, the difference of 800
        // exceeds 500.
        boolean newState = Math.abs(heightDiff) > screenHeight / 4;
        if (newState) {
            this.layout.keyboardHeight = heightDiff;
        }
        this.layout.keyboardVisible = newState;
        if (this.layout.keyboardListener != null) {
            this.layout.keyboardListener.onKeyboardStateChanged(newState);
        }
    }
}
