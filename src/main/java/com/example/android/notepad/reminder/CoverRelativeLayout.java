/*
 * RelativeLayout that uses the cover_background_default drawable as its background; the one- and
 * two-argument constructors chain to the three-argument one, so init runs whichever constructor
 * builds the view.
 */
package com.example.android.notepad.reminder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.example.android.notepad.R;

public class CoverRelativeLayout extends RelativeLayout {
    public CoverRelativeLayout(Context context) {
        this(context, null);
    }

    public CoverRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverRelativeLayout(Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundDrawable(getResources().getDrawable(
            R.drawable.cover_background_default));
    }
}
