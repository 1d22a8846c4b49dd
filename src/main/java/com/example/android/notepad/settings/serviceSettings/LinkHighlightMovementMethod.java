/*
 * Movement method that finds the clickable span under a touch and paints a background behind it.
 * On down it paints the pressed color; on up it runs the span's click and paints the released
 * color. One static instance serves every TextView, and getInstance reloads both colors from the
 * caller's context each time, so the latest caller's resources decide them. Touches that miss a
 * link clear the selection and go to LinkMovementMethod.
 */
package com.example.android.notepad.settings.serviceSettings;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.example.android.notepad.R;

public final class LinkHighlightMovementMethod extends LinkMovementMethod {
    private static LinkHighlightMovementMethod instance;

    private int pressedColor;

    private int releasedColor;

    public static LinkHighlightMovementMethod getInstance(Context context) {
        if (instance == null) {
            instance = new LinkHighlightMovementMethod();
        }
        // Colors are refreshed on every call, not only when the instance is created.
        instance.setForegroundColor(context);
        return instance;
    }

    /**
     * A null context leaves the previous colors unchanged, or 0 if they were never set.
     */
    public void setForegroundColor(Context context) {
        if (context != null) {
            pressedColor = context.getResources().getColor(R.color.colorForeground);
            releasedColor = context.getResources().getColor(R.color.transparent);
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            // Converts the touch from view coordinates to layout coordinates by subtracting
            // padding and adding scroll. For example, x=50 with 16 px left padding and scrollX 0
            // gives layout x 34.
            int index = (int) event.getX();
            int ticket = (int) event.getY();
            index -= widget.getTotalPaddingLeft();
            ticket -= widget.getTotalPaddingTop();
            index += widget.getScrollX();
            ticket += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(ticket);
            int off = layout.getOffsetForHorizontal(line, index);
            // When several spans overlap the offset, only the first one returned is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                    buffer.setSpan(new BackgroundColorSpan(releasedColor),
                            buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    buffer.setSpan(new BackgroundColorSpan(pressedColor),
                            buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Returning true consumes down and up on a link, so LinkMovementMethod does not
                // also handle them; move and cancel always reach the superclass.
                return true;

            } else {
                Selection.removeSelection(buffer);
            }

        }
        return super.onTouchEvent(widget, buffer, event);

    }
}
