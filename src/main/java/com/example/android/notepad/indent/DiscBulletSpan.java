/*
 * Draws a filled dot in the leading margin on the span's first line, centered vertically on the
 * text and sitting gapWidth inside the margin edge for its level. Hardware-accelerated canvases
 * draw a cached circle path moved into place; other canvases draw the circle directly.
 */
package com.example.android.notepad.indent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;

public class DiscBulletSpan extends NumberIndentSpan{

    /**
     * The path is built on the first hardware-accelerated draw and reused; it is centered on the
     * origin so a translate positions it.
     */
    private Path path=null;
    private int mRadius;
    private int gapWidth;
    public DiscBulletSpan(){
        super();
        mRadius=dpToPx(2);
        gapWidth=dpToPx(8);
    }
    
    @Override
    public void drawLeadingMargin(Canvas canvas,Paint paint,int x, int dir,int top,int baseline,int bottom,CharSequence text,int start,
            int end,boolean first,Layout layout){
        Spanned spanned=(Spanned)text;
        int spanStart=spanned.getSpanStart(this);
        if(spanStart==start){
            // The Paint also draws the text, so its color and style are saved and restored.
            Paint.Style style=paint.getStyle();
            int oldcolor=paint.getColor();
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            Paint.FontMetrics metrics=paint.getFontMetrics();
            float ascent=metrics.ascent;
            float descent=metrics.descent;
            float center=(ascent+descent)/2f;
            if(canvas.isHardwareAccelerated()){
                if(path==null){
                    path=new Path();
                    path.addCircle(0, 0, mRadius*1.2f, Path.Direction.CW);                    
                }
                canvas.save();
                // With dir 1, level 1, marginWidth 40, mRadius 2, gapWidth 8 and x 0, the center
                // lands at 30.
                canvas.translate((marginWidth*level-mRadius-gapWidth)*dir+x, center+baseline);
                canvas.drawPath(path, paint);
                canvas.restore();
            }else{
                canvas.drawCircle((marginWidth*level-mRadius-gapWidth)*dir+x, center+baseline, mRadius, paint);
            }
            paint.setColor(oldcolor);
            paint.setStyle(style);
        }
    }
}
