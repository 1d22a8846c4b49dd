/*
 * Reserves a fixed-width leading margin for first and following lines alike and draws nothing in
 * it; the width comes from the list_todo_tab_width dimension resource.
 */
package com.example.android.notepad.indent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import com.example.android.notepad.R;

public final class StandardGapSpan implements LeadingMarginSpan{
    public int STANDARD_GAP_WIDTH;
    Context mContext;
    public StandardGapSpan(Context context){
        mContext=context;
        // Read once, in whole pixels, so this instance keeps that width even if the resources
        // later change.
        STANDARD_GAP_WIDTH=mContext.getResources().getDimensionPixelOffset(R.dimen.list_todo_tab_width);
    };
    
    @Override
    public final int getLeadingMargin(boolean first){
        return STANDARD_GAP_WIDTH;
    }
    
    
    @Override
    public final void drawLeadingMargin(Canvas canvas,Paint paint,int x,int dir,int top,int baseline,int bottom,CharSequence text,int start, 
            int end,boolean first,Layout layout){
        //do nothing
    }
}
