/*
 * Keeps the selected row of its tag list in view as the selection moves. On each size change it
 * records the viewport height, resets the edge gap, looks up the child list by id and attaches a
 * new selection listener to it. The listener compares the new position with mOldPosition. Moving
 * up aligns the row's top with the viewport top, moving down aligns its bottom with the viewport
 * bottom, and the last row scrolls 300 px further.
 */
package com.example.android.notepad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ScrollView;

import com.example.android.notepad.R;

public class MyTagScrollView extends ScrollView {
    int viewHeight;
    int mOldPosition = 0;
    int scrollOffset;
    TagSelectListView tagListView;

    public MyTagScrollView(Context context) {
        super(context);
    }

    public MyTagScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTagScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        scrollOffset = 0;
        viewHeight = h;
        // Requires a descendant with the tag_list id; each size change replaces the list's
        // listener with a new one.
        tagListView = (TagSelectListView) findViewById(R.id.tag_list);
        tagListView.setOnItemSelectedListener(new TagScrollSelectListener());
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private class TagScrollSelectListener implements OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                long id) {
            int tagCount = parent.getCount();
            int y = MyTagScrollView.this.getScrollY();
            if (position == tagCount - 1) {
                MyTagScrollView.this.scrollTo(0, y + 300);
            } else if (position < mOldPosition) {
                if (view != null && (view.getTop() < (y + scrollOffset))) {
                    MyTagScrollView.this.scrollTo(0, (view.getTop() - scrollOffset));
                }
            } else if (position > mOldPosition) {
                // For example, y 0, viewHeight 500 and a row bottom of 540 scroll to 40.
                if (view != null && ((view.getBottom() > (y + viewHeight - scrollOffset)))) {
                    MyTagScrollView.this.scrollTo(0, (view.getBottom() - viewHeight + scrollOffset));
                }
            }
            mOldPosition = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            // No action need here
        }
    }

}
