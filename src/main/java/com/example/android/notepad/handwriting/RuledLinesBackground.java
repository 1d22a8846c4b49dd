package com.example.android.notepad.handwriting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.example.android.notepad.R;
import com.example.android.notepad.util.NotepadUtils;
import com.huawei.android.notepad.views.SketchActivity;

public final class RuledLinesBackground extends CanvasDrawer {
    private Paint paint;

    private boolean inSketchActivity;

    @Override
    public final void draw(View view, Canvas canvas) {
        Context context = view.getContext();
        initPaint(context);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int height = NotepadUtils.dp2px(context, 38.0f);

        // The flag is only ever set and never cleared, so once a SketchActivity context is seen it
        // stays true for this drawer.
        if (context instanceof SketchActivity) {
            inSketchActivity = true;
        }
        // The first iteration only applies the top offset, so viewHeight / height lines are drawn.
        // With a height of 100 px and a view of 400 px, lineSize is 5 and four lines are drawn.
        int lineSize = viewHeight / height + 1;
        int y1 = 0;
        int y2 = 0;
        for (int i = 0; i < lineSize; i++) {
            if (i == 0) {
                if (inSketchActivity) {
                    y1 += height;
                    y2 += height;
                } else {
                    y1 += NotepadUtils.dp2px(context, 31.0f);
                    y2 += NotepadUtils.dp2px(context, 31.0f);
                }
            } else {
                canvas.drawLine(0, y1, viewWidth, y2, paint);
                y1 += height;
                y2 += height;
            }
        }
    }


    // init paint
    private void initPaint(Context context) {
        // A new Paint is built on every draw, so color and width follow the current context's
        // resources.
        paint = new Paint();
        paint.setColor(context.getColor(R.color.graffiti_back_ground_line_color));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(NotepadUtils.dp2px(context, 0.5f));
    }
}
