/*
 * Scroll view for the note editor that shares touch input with a drawing view and a tag area, both
 * found by id among its descendants. Each touch looks them up again until they are found, then
 * keeps them. In mode 3, single-pointer gestures are not intercepted and reach the children,
 * multi-pointer gestures are taken over and end the current drawing path, and ACTION_UP ends the
 * drawing touch. When scrolling is disallowed, a single-pointer touch is rejected if it falls
 * outside the drawing view's horizontal span, or to the right of the tag area and above its
 * bottom. Each scroll change passes the drawing view's offset to it.
 */
package com.example.android.notepad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.R;
import com.example.android.notepad.handwriting.views.HwGraffitiView;
import com.example.android.notepad.rollback.NotePadRollBackScrollView;

public class NoteEditorScrollView extends NotePadRollBackScrollView {
    View allContainer;
    HwGraffitiView graffitiView;
    View tagContainer;
    /**
     * While true on a secondary display, mouse-wheel scroll events are consumed without scrolling.
     */
    private boolean drawerOpen = false;
    private int mode;
    private boolean allowScroll = true;

    public NoteEditorScrollView(Context context) {
        super(context);
    }

    public NoteEditorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteEditorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void findViews() {
        if (graffitiView == null) {
            graffitiView = (HwGraffitiView) findViewById(R.id.graffiti_view);
        }
        if (tagContainer == null) {
            tagContainer = findViewById(R.id.tag_container);
        }
        if (allContainer == null) {
            allContainer = findViewById(R.id.all_container);
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_SCROLL) {
            if (drawerOpen && HwNotePadApplication.isSecondaryDisplay(getContext())) {
                return true;
            }
        }
        return super.onGenericMotionEvent(motionEvent);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDrawerStatus(boolean status) {
        drawerOpen = status;
    }

    public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result;
        findViews();
        // View-relative coordinates, compared directly with the children's layout bounds below.
        float xRaw = ev.getX(), yRaw = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_UP && graffitiView != null
            && tagContainer != null && mode == 3) {
            graffitiView.endTouch();
        }

        // Events from an unknown tool type skip every check and scroll normally.
        if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN) {
            result = super.onTouchEvent(ev);
        } else if (graffitiView != null && tagContainer != null && !allowScroll
            && ev.getPointerCount() == 1) {
            // only touches inside the drawing area and outside the tag area scroll the view
            if (xRaw < graffitiView.getLeft() || xRaw > graffitiView.getRight() || (xRaw > tagContainer
                .getRight() && yRaw < tagContainer.getBottom())) {
                result = false;
            } else {
                result = super.onTouchEvent(ev);
            }
        } else {
            result = super.onTouchEvent(ev);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = true;
        findViews();
        // Events from an unknown tool type are always intercepted.
        if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN) {
            result = true;
        } else if (graffitiView != null && tagContainer != null && mode == 3) {
            if (ev.getPointerCount() == 1) {
                result = false;
            } else {
                // Multi-pointer gesture: the event goes through this view's own touch handling,
                // and the drawing path is marked ended before this view takes the stream.
                onTouchEvent(ev);
                graffitiView.setIsPathEnd(true);
                result = true;
            }
        } else {
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass briefly shows the scrollbars.
        awakenScrollBars();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (graffitiView != null) {
            int[] graffitiLocation = new int[2];
            int[] containerLocation = new int[2];
            graffitiView.getLocationOnScreen(graffitiLocation);
            allContainer.getLocationOnScreen(containerLocation);
            // Scroll position minus the drawing view's vertical screen offset inside the
            // all-container; for example, a scroll of 500 and an offset of 200 give 300.
            int y = t - (graffitiLocation[1] - containerLocation[1]);
            graffitiView.updatePageIndexes(y);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec,
                                int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }
}
