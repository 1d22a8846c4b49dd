/*
 * Draws an image span so its vertical middle lines up with the middle of the text's
 * ascent-to-descent band instead of resting on the baseline.
 */
package com.example.android.notepad.indent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class CenteredImageSpan extends ImageSpan{
    public CenteredImageSpan(Drawable drawable){
        super(drawable);
    }
    
    @Override
    public final void draw(Canvas canvas,CharSequence text,int start,int end,float x,int top,int y,int bottom,Paint paint){
        Drawable drawable=getDrawable();
        Paint.FontMetricsInt metricsInt=paint.getFontMetricsInt();
        // This is y plus the midpoint of ascent and descent: with y 100, ascent -40 and descent 10
        // it is 85, so a drawable 30 high gets translateY 70 and spans 70 to 100.
        int fontCenter=(metricsInt.ascent+metricsInt.descent+y+y)/2;
        int logoCenter=drawable.getBounds().bottom/2;
        int translateY=fontCenter-logoCenter;
        canvas.save();
        canvas.translate(x, translateY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
