/*
 * Detects the soft keyboard by comparing the root view's height with the window's visible frame on
 * each global layout pass. It reports open and close transitions to an optional KeyboardListener
 * and records the keyboard's height.
 */
package com.example.android.notepad.edittags;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class TagsEditLayout extends RelativeLayout {
    boolean keyboardVisible = false;
    KeyboardListener keyboardListener;
    int keyboardHeight = 0;

    private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            Rect visibleRect = new Rect();
            TagsEditLayout.this.getWindowVisibleDisplayFrame(visibleRect);
            int screenHeight = getRootView().getHeight();
            int heightDiff = screenHeight - (visibleRect.bottom - visibleRect.top);
            float density = getResources().getDisplayMetrics().density;
            // The threshold is 100dp in pixels, rounded up by 0.5. At density 3 it is 300.5, so a
            // difference of 900 counts as an open keyboard 900 pixels tall.
            float heightThreshold = (density * 100.0f) + 0.5f;

            if (keyboardVisible) {
                // Once open, the keyboard counts as closed only at a difference at or below the
                // threshold. Any larger difference just updates the height.
                if (heightDiff <= heightThreshold) {
                    keyboardVisible = false;
                    keyboardHeight = 0;
                    if (keyboardListener != null) {
                        keyboardListener.onKeyboardStateChanged(false);
                    }
                } else {
                    keyboardHeight = heightDiff;
                }
                return;
            }
            // While the keyboard is closed, only a difference above the threshold opens it and
            // notifies the listener; smaller differences are ignored.
            if (!(heightDiff <= heightThreshold)) {
                keyboardVisible = true;
                keyboardHeight = heightDiff;
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardStateChanged(true);
                }
            }
        }
    }

    public TagsEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor goes through this one, so each instance registers exactly one layout
        // listener.
        getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener());
    }

    public TagsEditLayout(Context context) {
        this(context, null, 0);
    }

    public TagsEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    public KeyboardListener getKeyboardListener() {
        return keyboardListener;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }
}
