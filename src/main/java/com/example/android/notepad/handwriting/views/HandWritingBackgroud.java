/*
 * View that paints a ruled-line background behind handwriting by handing its canvas to a
 * RuledLinesBackground. It also exposes requestLayout through LayoutRequester.
 */
package com.example.android.notepad.handwriting.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.example.android.notepad.handwriting.CanvasDrawer;
import com.example.android.notepad.handwriting.RuledLinesBackground;

public class HandWritingBackgroud extends View implements LayoutRequester {

    private CanvasDrawer painter;

    /**
     * Only mode 0 draws lines; any other value leaves just the default View drawing.
     */
    private int drawMode = 0;

    public HandWritingBackgroud(Context context) {
        super(context);
    }

    public HandWritingBackgroud(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandWritingBackgroud(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HandWritingBackgroud(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (drawMode) {
        case 0:
            // A new painter is built on every draw pass and given this view together with the
            // canvas.
            painter = new RuledLinesBackground();
            painter.draw(this, canvas);
            break;
        default:
            break;
        }
    }

    @Override
    public void requestLayoutUpdate() {
        requestLayout();
    }
}
