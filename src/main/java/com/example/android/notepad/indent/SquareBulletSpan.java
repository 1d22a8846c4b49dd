/*
 * Draws a lowercase letter label (a to z, then aa, ab and so on) with a period in the leading
 * margin on the span's first line. setCount converts the count to letters once and caches them in
 * label, and incrementCount goes through setCount so the label follows each step.
 */
package com.example.android.notepad.indent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;

public class SquareBulletSpan extends NumberIndentSpan {
    private int gapWidth;
    private final char startChar='a';
    private String label="a";
    public SquareBulletSpan(){        
        super();
        setCount(1);
        gapWidth=dpToPx(3);
    }
    @Override
    public final void setCount(int n){
        // Zero, negative and unchanged counts are ignored, leaving the cached label as it was.
        if(this.count!=n&&n>0){
            this.count=n;
            onIndentChanged();
            int index=this.count;
            StringBuilder sb = new StringBuilder();
            index = (index - 1) % (26 * 13) + 1; // labels wrap around after 338 entries

            // Bijective base 26: each pass subtracts one before taking the digit, so 26 gives z
            // and 27 gives aa. After the wrap, 338 gives lz and 339 gives a again.
            do {
                index--;
                int digit = index % 26;
                int code = startChar + digit;
                sb.append((char) code);
                index /= 26;
            } while (index > 0);
            // Digits come out least significant first: 28 builds ba, which the reverse turns into
            // ab.
            sb.reverse();
            this.label=sb.toString();
        }
    }
    @Override
    public final void incrementCount(){
        setCount(count+1);
    }
    @Override
    protected final void onIndentChanged() {
        count=count<=0?1:count;
    }
    
    @Override
    public void drawLeadingMargin(Canvas canvas,Paint paint,int x,int dir,int top,int baseline,int bottom,CharSequence text,
                                    int start,int end,boolean first,Layout layout){
        Spanned spanned=(Spanned)text;
        int spanStart=spanned.getSpanStart(this);
        if(start==spanStart){
            Paint.Style style=paint.getStyle();
            int oldcolor=paint.getColor();
            Paint.Align align=paint.getTextAlign();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            if(dir>0){
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label+".", level*dir*marginWidth+x-gapWidth, baseline, paint);
            }else{
                paint.setTextAlign(Paint.Align.LEFT);
                // For dir -1 the period goes before the label, which starts at the offset measured
                // leftward from x.
                canvas.drawText("."+label,(level*marginWidth-gapWidth)*dir+x, baseline,paint);
            }
            paint.setStyle(style);
            paint.setColor(oldcolor);
            paint.setTextAlign(align);
        }
    }
}
