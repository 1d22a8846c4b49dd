/*
 * Scroll container for a sketch page that shares touches with the HwGraffitiView it finds by id.
 * Touches from an unknown tool type are intercepted and scrolled. With the paint view visible, a
 * single pointer goes to the paint view. Several pointers scroll the container and mark the
 * current path as ended. Each scroll passes the new top offset to the paint view so it can update
 * its page indexes.
 */
package com.example.android.notepad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.example.android.notepad.R;
import com.example.android.notepad.handwriting.views.HwGraffitiView;

public class SketchScrollView extends ScrollView {
    HwGraffitiView paintView;

    public SketchScrollView(Context context) {
        super(context);
    }

    public SketchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SketchScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initPaintView() {
        // The paint view is found lazily on the first touch, so onScrollChanged does nothing until
        // then.
        if (paintView == null) {
            paintView = findViewById(R.id.sketch_paintview);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        initPaintView();
        boolean result = false;
        float x = ev.getX();
        if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN) {
            result = super.onTouchEvent(ev);
        } else {
            if (paintView != null && ev.getPointerCount() == 1) {
                // A single pointer scrolls the container only when its x lies within the paint
                // view's left and right edges. Otherwise the event is reported as not handled.
                if (!(x < paintView.getLeft()) && !(x > paintView.getRight())) {
                    result = super.onTouchEvent(ev);
                }
            } else {
                return super.onTouchEvent(ev);
            }
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        initPaintView();
        // Events from an unknown tool type keep this true and are always intercepted.
        boolean result = true;
        if (ev.getToolType(0) != MotionEvent.TOOL_TYPE_UNKNOWN) {
            if (paintView != null && paintView.getVisibility() == VISIBLE) {
                if (ev.getPointerCount() == 1) {
                    result = false;
                } else {
                    // A multi-pointer gesture scrolls the container itself and ends the paint
                    // view's current path. The event stays intercepted.
                    onTouchEvent(ev);
                    boolean isUP = true;
                    paintView.setIsPathEnd(isUP);
                }
            } else {
                result = super.onInterceptTouchEvent(ev);
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Wakes the scroll bars on every measure pass so they become visible.
        awakenScrollBars();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (paintView != null) {
            // The paint view gets the new top offset before super handles the scroll change.
            paintView.updatePageIndexes(t);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
