/*
 * Frame layout whose touch input can be switched off and whose key dispatch never lets an
 * exception escape. While the flag set by setmIsCover is true, dispatchTouchEvent returns false
 * without reaching any child.
 */
package com.example.android.notepad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class NoteContentView extends FrameLayout {
    public NoteContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private boolean isCover = false;
    public void setmIsCover(boolean isCover) {
        this.isCover = isCover;
    }

    public NoteContentView(Context context) {
        this(context, null);
    }

    public NoteContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (isCover) {
            return false;
        }
        return super.dispatchTouchEvent(motionEvent);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any exception thrown while dispatching a key event is caught, and the event is reported
        // as unhandled.
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception exception){
            return false;
        }
    }
}
