/*
 * Forwards a touch on the note area to the last element of the note, so the tap reaches the last
 * text field or the last bullet row even when it lands outside them. It records where the finger
 * went down and ignores moves and read-only notes. It then walks down nested
 * note_elements_container layouts to the deepest last child and hands that child a copy of the
 * event. Every path returns false, so the original view still handles the event normally.
 */
package com.example.android.notepad.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.R;
import com.example.android.notepad.util.NotesUtils;

final class EditTextTouchForwarder
        implements View.OnTouchListener
{
    EditTextTouchForwarder(DisplayPolicy.LinearDisplayImpl impl)
    {
        displayImpl = impl;
        downX = -1;
        downY = -1;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // Tool type 0 is MotionEvent.TOOL_TYPE_UNKNOWN; such events skip all forwarding.
        if (event.getToolType(0) != 0) {
            View target = view;
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();
            int eventAction = event.getAction();
            // Action 0 is ACTION_DOWN. Its position is kept so the later up event can measure how
            // far the finger drifted.
            if (eventAction == 0) {
                this.downX = eventX;
                this.downY = eventY;
            }
            // Action 2 is ACTION_MOVE. Moves are never forwarded; only the down, up and other
            // actions are.
            if (eventAction == 2) {
                return false;
            }
            if (this.displayImpl.readOnly) {
                return false;
            }
            // Descend to the last element of the innermost note container.
            while (target != null && (target instanceof ViewGroup)) {
                LinearLayout container = (LinearLayout) ((ViewGroup) target).findViewById(R.id.note_elements_container);
                // The walk stops at the first level that has no container or an empty one. If the
                // touched view has no container at all, target stays the touched view itself.
                if (container == null) {
                    break;
                }
                int childCount = container.getChildCount();
                if (childCount == 0) {
                    break;
                }
                View lastChild = container.getChildAt((childCount - 1));
                target = lastChild;
            }
            // getLayout is null until the text view has been laid out. Such an EditText falls to
            // the else branch, which returns false because an EditText is not a RelativeLayout.
            if ((target instanceof EditText) && (((TextView) target).getLayout() != null)) {
                // The copy leaves the original event untouched for normal dispatch. The copy is
                // recycled once the target has handled it.
                MotionEvent forwarded = MotionEvent.obtain(event);
                // On a secondary display the real touch position is kept. Otherwise the point
                // moves to the target's bottom corner: right for left-to-right text, left for
                // right-to-left text.
                if (HwNotePadApplication.isSecondaryDisplay(this.displayImpl.mContext)) {
                    forwarded.setLocation(((float) eventX), ((float) eventY));
                } else if (!NotesUtils.isRtlLocale(target)) {
                    forwarded.setLocation(((float) target.getRight()), ((float) target.getBottom()));
                } else {
                    forwarded.setLocation(((float) target.getLeft()), ((float) target.getBottom()));
                }
                // Cancel the forwarded touch when the finger moved or the content is scrolled away from its ends.
                if (((Math.abs((this.downX - eventX)) > 12) || (Math.abs((this.downY - eventY)) > 12)) || ((this.displayImpl.scrollView.getScrollY() != 0) && ((this.displayImpl.scrollView.getChildAt(0).getHeight() - this.displayImpl.scrollView.getHeight()) != this.displayImpl.scrollView.getScrollY()))) {
                    // Action 3 is ACTION_CANCEL. For example, a down at (100,100) and an up at
                    // (100,115) differ by 15, which is more than 12, so the target gets a cancel
                    // instead. The scroll test cancels unless scrollY is 0 or equals child height
                    // minus view height, that is, unless the content sits at its top or bottom
                    // end.
                    forwarded.setAction(3);
                }
                target.onTouchEvent(forwarded);
                forwarded.recycle();
            } else {
                // Outside the EditText case, only a RelativeLayout row that holds a
                // bullet_textview receives the event; anything else is left alone.
                if (!(target instanceof RelativeLayout)) {
                    return false;
                }
                View bulletView = target.findViewById(R.id.bullet_textview);
                if (bulletView == null) {
                    return false;
                }
                MotionEvent forwardedEvent = MotionEvent.obtain(event);
                if (HwNotePadApplication.isSecondaryDisplay(this.displayImpl.mContext)) {
                    forwardedEvent.setLocation(((float) eventX), ((float) eventY));
                } else if (!NotesUtils.isRtlLocale(target)) {
                    forwardedEvent.setLocation(((float) target.getRight()), ((float) target.getBottom()));
                } else {
                    forwardedEvent.setLocation(((float) target.getLeft()), ((float) target.getBottom()));
                }
                if (((Math.abs((this.downX - eventX)) > 12) || (Math.abs((this.downY - eventY)) > 12)) || ((this.displayImpl.scrollView.getScrollY() != 0) && ((this.displayImpl.scrollView.getChildAt(0).getHeight() - this.displayImpl.scrollView.getHeight()) != this.displayImpl.scrollView.getScrollY())))
                {
                    forwardedEvent.setAction(3);
                }
                // The same relocation and cancel rules apply, but the copy goes to the bullet view
                // rather than to the row.
                bulletView.onTouchEvent(forwardedEvent);
                forwardedEvent.recycle();
            }
        }
        return false;
    }


    /**
     * Down position, -1 until the first down event arrives. An event seen before any down measures
     * its drift against -1.
     */
    float downX;
    float downY;
    final DisplayPolicy.LinearDisplayImpl displayImpl;
}
