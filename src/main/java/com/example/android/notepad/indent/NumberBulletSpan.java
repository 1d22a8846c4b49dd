/*
 * Draws a decimal list number in the leading margin on the span's first line. The number shown is
 * count wrapped into 1 to 99, formatted through NumberFormat when the default locale's language is
 * in rtlLanguages and through String.valueOf otherwise. The period follows the number for dir 1
 * and precedes it for dir -1.
 */
package com.example.android.notepad.indent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberBulletSpan extends NumberIndentSpan{    
    private int gapWidth;
    /**
     * These are compared exactly with Locale.getDefault().getLanguage() on each draw, so a locale
     * change shows on the next redraw.
     */
    private static final String[] rtlLanguages={"ar","fa","as","bn","mr","ne","ur"};
    public NumberBulletSpan(){        
        super();
        count=1;
        gapWidth=dpToPx(3);
    }

    @Override
    protected final void onIndentChanged() {
        // Clamps zero or negative counts to 1, so numbering starts at 1.
        this.count=this.count <= 0 ? 1 : this.count;
    }
    
    @Override
    public void drawLeadingMargin(Canvas canvas,Paint paint,int x,int dir,int top,int baseline,int bottom,CharSequence text,int start,
            int end,boolean first, Layout layout){
        Spanned spanned=(Spanned)text;
        int spanStart=spanned.getSpanStart(this);
        if(start==spanStart){        
            Paint.Style style=paint.getStyle();
            int oldcolor=paint.getColor();
            Paint.Align align=paint.getTextAlign();
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(color);
            String language=Locale.getDefault().getLanguage();
            boolean isRtl=false;
            for(String item:rtlLanguages){
                if(item.equals(language)){
                    isRtl=true;
                    break;
                }
            }
            String label=null;
            if(isRtl){
                // Wraps after 99: count 99 shows 99, 100 shows 1 and 250 shows 52.
                int labelCount=((count-1)%99)+1;
                NumberFormat.getIntegerInstance().setGroupingUsed(false);
                label=NumberFormat.getIntegerInstance().format(labelCount);
            }else{
                label=String.valueOf(((count-1)%99)+1);
            }
            if(dir>0){
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label+".", level*dir*marginWidth+x-gapWidth, baseline, paint);                
            }else{
                paint.setTextAlign(Paint.Align.LEFT);
                // Right-to-left layout puts the period before the number and left-aligns the text
                // at the offset measured leftward from x.
                canvas.drawText("."+label,(level*marginWidth-gapWidth)*dir+x, baseline,paint);
            }
            paint.setStyle(style);
            paint.setColor(oldcolor);
            paint.setTextAlign(align);
        }
    }
}
