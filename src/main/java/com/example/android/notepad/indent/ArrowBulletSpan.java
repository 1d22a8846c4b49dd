/*
 * Draws a letter label followed by a period in the leading margin on the first line of a paragraph
 * span. setCount turns the inherited count into a label from the ARABIC_LETTERS table and caches
 * it in letter, so drawLeadingMargin only reads the cached string; incrementCount goes through
 * setCount so the label follows each step.
 */
package com.example.android.notepad.indent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;

public class ArrowBulletSpan extends NumberIndentSpan{    
    private int gapWidth;
    private static final String[] ARABIC_LETTERS={
        "\u0623","\u0628","\u062c","\u062f","\u0647","\u0648","\u0632","\u062d",
        "\u0637","\u064a","\u0643","\u0644","\u0645","\u0646","\u0633","\u0639",
        "\u0641","\u0635","\u0642","\u0631","\u0634","\u062a","\u062b","\u062e",
        "\u0630","\u0636","\u063a","\u0638"
    };
    /**
     * The table has 28 entries; counts above 28 repeat a single entry.
     */
    private int letterCount=ARABIC_LETTERS.length;
    /**
     * Starts as the first table entry, so the label matches count 1 even if setCount(1) returns
     * early because count already equals 1.
     */
    private String letter="\u0623";
    public ArrowBulletSpan(){        
        super();
        setCount(1);
        gapWidth=dpToPx(3);
    }

    @Override
    public final void setCount(int n){
        // Zero, negative and unchanged values are ignored, so the label is rebuilt only when the
        // count really changes.
        if(this.count!=n&&n>0){
            this.count=n;
            onIndentChanged();
            int index=this.count;
            StringBuilder out=new StringBuilder();
            // Counts 1 to 28 pick one entry directly: count 3 gives entry index 2.
            if(index<=letterCount){
                out.append(ARABIC_LETTERS[index-1]);
            }else{
                // Past 28, one entry is repeated: for count 30, maxCount is 1 and beyondCount is
                // 2, so entry index 1 is appended twice.
                int maxCount=index/letterCount;
                int beyondCount=index%letterCount;
                if(beyondCount==0){
                    for(int i=0;i<maxCount;i++){
                        out.append(ARABIC_LETTERS[maxCount-1]);
                    }
                }else{
                    for(int i=0;i<maxCount+1;i++){
                        out.append(ARABIC_LETTERS[beyondCount-1]);
                    }
                }
            }
            this.letter=out.toString();
        }
    }
    @Override
    public final void incrementCount(){
        setCount(count+1);
    }
    @Override
    protected final void onIndentChanged() {
        this.count=this.count<=0?1:this.count;
    }
    
    @Override
    public void drawLeadingMargin(Canvas canvas,Paint paint,int x, int dir,int top,int baseline,int bottom,CharSequence text,int start,
            int end,boolean first,Layout layout){
        Spanned spanned=(Spanned)text;
        int spanStart=spanned.getSpanStart(this);
        // This is called for each line the span covers; the start check limits drawing to the
        // first line, so wrapped lines get no label.
        if(start==spanStart){        
            // The Paint also draws the text itself, so its style, color and alignment are saved
            // here and restored after drawing.
            Paint.Style style=paint.getStyle();
            int oldcolor=paint.getColor();
            Paint.Align align=paint.getTextAlign();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            // For dir 1 the label is right-aligned to end gapWidth before the margin edge: level
            // 2, marginWidth 40, gapWidth 3 and x 0 end it at 77.
            if(dir>0){
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(letter+".", level*dir*marginWidth+x-gapWidth, baseline, paint);
                
            }else{
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(letter+".",(level*marginWidth-gapWidth)*dir+x, baseline,paint);
            }            
            paint.setStyle(style);
            paint.setColor(oldcolor);
            paint.setTextAlign(align);
        }
    }
}
