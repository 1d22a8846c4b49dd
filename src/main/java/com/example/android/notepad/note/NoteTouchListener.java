/*
 * Sorts touches on an element with an image into long presses and taps. A long press in editor
 * mode 0 or 1 opens the host's popup once per gesture. A short tap in the middle band over the
 * image goes to the action handler first. Otherwise the tapped side sends focus and the keyboard
 * to the text view on that side, mirrored for right-to-left locales.
 */
package com.example.android.notepad.note;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.android.notepad.NoteEditor;
import com.example.android.notepad.util.NotesUtils;

final class NoteTouchListener implements View.OnTouchListener {
    float downX;
    float downY;
    long viewWidth;
    /**
     * Down time of the gesture that last opened the popup, or -1 before any has.
     */
    long lastDownTime;
    final NoteItemHost owner;

    public NoteTouchListener(NoteItemHost host) {
        owner = host;
        downX = -1.0F;
        downY = -1.0F;
        viewWidth = 0L;
        lastDownTime = -1L;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Object handle;
        viewWidth = owner.imageView.getWidth();
        int x = (int) event.getX();
        int vw = v.getWidth();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        // Long press shows the popup once per gesture
        if (owner.mContext instanceof NoteEditor) {
            int mode = ((NoteEditor) owner.mContext).getEditorMode();
            // Fires on any event once the gesture lasts over 800 ms. The popup is placed above the
            // raw touch point, offset by its own height.
            if ((1 == mode || mode == 0)
                && event.getEventTime() - event.getDownTime() > 800L
                && lastDownTime != event.getDownTime()) {
                lastDownTime = event.getDownTime();
                int phTemp = owner.popupWindow.getHeight();
                owner.popupWindow.showAtLocation(owner.imageView, 0,
                    (int) event.getRawX(),
                    (int) event.getRawY() - phTemp);
                owner.popupShowing = true;
                return true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A lift more than 12 px from the down point on either axis counts as a drag and is
            // consumed with no action.
            if (Math.abs(downX - (event.getX())) > 12.0F
                || Math.abs(downY - (event.getY())) > 12.0F) {
            } else {
                // A tap in the middle goes to the action handler first
                if (owner.displayView != null
                    && downX > (owner.displayView.getWidth() - viewWidth) / 2.0
                    && downX < (owner.displayView.getWidth() + viewWidth) / 2.0) {
                    handle = owner.callback;
                    if (handle != null
                        && ((NoteActionHandler) handle).onElementTapped(owner)) {
                        return true;
                    }
                }
                // Otherwise the tapped side decides which view gets focus
                boolean dir = !NotesUtils.isRtlLocale(owner.displayView);
                int lSize = 0;
                // The split point is the smaller of half the view width and the image width.
                // Example: a 400 px view with a 300 px image gives 200.
                if (vw / 2 < viewWidth)
                    lSize = vw / 2;
                else
                    lSize = ((int) viewWidth);
                if (x == lSize) {
                    return false;
                }
                // In a left-to-right locale, a tap left of the split focuses leftText at (0, 0)
                // and a tap right of it focuses rightText at (1, 1); right-to-left swaps the two.
                if ((x < lSize)
                    ^ dir) {
                    handle = owner.rightText;
                    owner.setPosition(1, 1);
                } else {
                    handle = owner.leftText;
                    owner.setPosition(0, 0);
                }
                ((View) handle).requestFocus();
                ((InputMethodManager) v.getContext().getSystemService("input_method")).showSoftInput(
                    ((View) handle), 1);
            }
            return true;
        }
        return true;
    }
}
