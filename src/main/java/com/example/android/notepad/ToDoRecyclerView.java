/*
 * A HwSubHeader that adds only a long-click flag, which other code sets and reads; it starts false
 * and nothing here resets it.
 */
package com.example.android.notepad;

import android.content.Context;
import android.util.AttributeSet;

import huawei.support.v7.widget.HwSubHeader;

public class ToDoRecyclerView extends HwSubHeader {
    /**
     * Plain flag with no side effects; callers decide when to clear it.
     */
    private boolean isItemLongClick = false;

    public ToDoRecyclerView(Context paramContext) {
        super(paramContext);
    }

    public ToDoRecyclerView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public ToDoRecyclerView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public final boolean getIsItemLongClick() {
        return isItemLongClick;
    }

    public void setIsItemLongClick(boolean isItemLongClick) {
        this.isItemLongClick = isItemLongClick;
    }
}
