/*
 * Turns a touch on a link span into a click and leaves all other touches to the arrow-key movement
 * method's caret and selection handling.
 */
package com.example.android.notepad.ui;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method of a linkable SpandTextView: a tap on a link span runs the span's click, any
 * other touch keeps the usual caret and selection handling of editable text.
 */
final class SpandMovementMethod extends ArrowKeyMovementMethod {
    final SpandTextView textView;

    SpandMovementMethod(SpandTextView textView) {
        this.textView = textView;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            Layout layout = widget.getLayout();
            if (layout != null) {
                // Maps the touch from view coordinates to layout coordinates by removing padding
                // and adding scroll, before finding the character offset under the finger.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
                // Both down and up on a link are consumed, so the base method never starts a
                // selection there; only up runs the click, and only the first span found at that
                // offset.
                if (links.length != 0) {
                    textView.logLinkable();
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
