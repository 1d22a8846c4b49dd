/*
 * Canvas subclass that carries an integer limit, which stays zero until resetLimit sets it to
 * 1000.
 */
package com.example.android.notepad.handwriting;

import android.graphics.Canvas;

public final class LimitedCanvas extends Canvas {
    private int limit;

    public LimitedCanvas() {
        super();
    }

    public final void resetLimit() {
        limit = 1000;
    }

    public final int getLimit() {
        return limit;
    }

}
