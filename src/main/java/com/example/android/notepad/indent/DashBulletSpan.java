/*
 * Draws a small filled square in the leading margin on the span's first line, centered on the
 * middle of the text's ascent and descent and ending gapWidth before the margin edge for the
 * span's level. Hardware-accelerated canvases draw a cached path moved into place; other canvases
 * draw the computed rectangle.
 */
package com.example.android.notepad.indent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spanned;

public class DashBulletSpan extends NumberIndentSpan{
    /**
     * The path is built on the first hardware-accelerated draw and then reused; it is centered on
     * the origin so one path fits any position.
     */
    private Path path=null;
    private int gapWidth;
    private int mRadius;
    public DashBulletSpan(){
        super();
        gapWidth=dpToPx(8);
        mRadius=dpToPx(2);
    }
    
    @Override
    public void drawLeadingMargin(Canvas canvas,Paint paint,int x,int dir,int top,int baseline,int bottom,CharSequence text,int start,
            int end,boolean first,Layout layout){
        Spanned spanned=(Spanned)text;
        int spanStart=spanned.getSpanStart(this);
        if(spanStart==start){
            Paint.Style style=paint.getStyle();
            int oldcolor=paint.getColor();
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            Paint.FontMetrics metrics=paint.getFontMetrics();
            float ascent=metrics.ascent;
            float descent=metrics.descent;
            // This is an offset from the baseline, negative because ascent is negative.
            float center=(ascent+descent)/2f;
            int blockWidth=level*marginWidth;
            // With dir 1, level 2, marginWidth 40, gapWidth 8, mRadius 2 and x 0, the square spans
            // 68 to 72 horizontally.
            RectF rect=new RectF((blockWidth-mRadius*2-gapWidth)*dir+x,baseline+center-mRadius,
                                    blockWidth*dir+x-gapWidth,baseline+center+mRadius);
            if(canvas.isHardwareAccelerated()){
                if(path==null){
                    path=new Path();
                    path.addRect(-mRadius, -mRadius, mRadius, mRadius, Path.Direction.CW);
                }
                canvas.save();
                // Moves the origin to the square's center, 70 in the example above.
                canvas.translate((blockWidth-mRadius-gapWidth)*dir+x, baseline+center);
                canvas.drawPath(path,paint);
                canvas.restore();
            }else{
                canvas.drawRect(rect, paint);
            }
            paint.setColor(oldcolor);
            paint.setStyle(style);
        }       
    }
}
