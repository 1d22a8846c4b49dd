package com.example.android.notepad.rollback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Base of the note lists. It remembers whether a finger is dragging the list; subclasses move the
 * search bar above the list by the drag distance through translateSearchView.
 */
public abstract class NotePadRollBackRecyclerView extends RecyclerView {
    /**
     * Starts false, so no drag is in progress until a subclass reports one.
     */
    private boolean onTouchFlag = false;

    /**
     * Direction of the current drag, kept by the subclasses: 2 = down, 1 = up, 0 = none.
     */
    protected int scrollDirection = 0;

    /**
     * Used for construction in code; the next two constructors are the ones used when the list is
     * inflated from a layout.
     */
    public NotePadRollBackRecyclerView(Context context) {
        super(context);
    }

    public NotePadRollBackRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotePadRollBackRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set while a finger moves over the list; cleared before the list is scrolled back by code.
     */
    public void setOnTouchFlag(boolean flag) {
        onTouchFlag = flag;
    }

    public boolean getOnTouchFlag() {
        return onTouchFlag;
    }

    /**
     * Moves the search bar by deltaY pixels.
     */
    public abstract void translateSearchView(float deltaY);
}
