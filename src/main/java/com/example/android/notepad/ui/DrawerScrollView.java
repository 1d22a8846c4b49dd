/*
 * Gives the navigation drawer a fixed width that depends on device type, orientation, multi-window
 * state and display, and keeps a selected tag row visible as the selection moves. onMeasure swaps
 * the incoming width spec for an EXACTLY spec and passes the height spec through unchanged. The
 * branches that read the activity's window are skipped until setActivity supplies one.
 * setTagListView attaches a selection listener. The listener reads viewHeight and scrollOffset,
 * which onSizeChanged resets, and compares each position with mOldPosition to decide which way to
 * scroll.
 */
package com.example.android.notepad.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ScrollView;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.R;
import com.example.android.notepad.util.NotepadUtils;

public class DrawerScrollView extends ScrollView {
    /**
     * Viewport height, recorded on each size change; the listener uses it to test whether a
     * selected row's bottom is below the visible area.
     */
    int viewHeight;
    /**
     * Previously selected tag position; comparing the new position with it decides whether to
     * align a row's top or its bottom.
     */
    int mOldPosition = 0;
    /**
     * Gap kept between a selected row and the viewport edge; every size change resets it to 0, so
     * rows align flush with the edge.
     */
    int scrollOffset;
    NoScrollListView tagListView;
    private Activity mActivity;

    public DrawerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // A negative overscroll position is clamped to 0 before the superclass applies it, so the
        // content is never placed above the top edge.
        if (scrollY < 0) {
            scrollY = 0;
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(getResources().getColor(R.color.drawer_background_color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Context context = getContext();
        Resources resources = context.getResources();
        float expectedWidth = resources.getDimension(R.dimen.navigation_drawer_width);
        float expectedWidthForSmallScreen = resources.getDimension(R.dimen
                .navigation_drawer_width_for_small_screen);
        // Tablets start from the resource drawer width, and the branches below may override it;
        // later branches win, so a secondary display overrides all others.
        if (NotepadUtils.isTablet(context)) {
            int widthMeasureSpecNew = MeasureSpec.makeMeasureSpec(NotepadUtils.floatToInt(expectedWidth),
                    MeasureSpec.EXACTLY);
            // Widths taken as a share of the screen need the activity's window and apply only
            // outside multi-window mode.
            if (mActivity != null && !mActivity.isInMultiWindowMode()) {
                if (NotepadUtils.isWideLayout(context) && NotepadUtils.isLandscape(context)) {
                    // When this global setting is nonzero, the full real width is used; otherwise
                    // the navigation bar height is subtracted first. For example, a 2560 px width
                    // and a 120 px bar give 2440 * 0.4 = 976 px.
                    boolean isSettingOpen = Settings.Global.getInt(getContext()
                            .getContentResolver(), "navigationbar_is_min", 0) != 0;
                    int width = isSettingOpen ? getRealDeviceWidth()
                            : getRealDeviceWidth() - getNavigationBarHeight();
                    widthMeasureSpecNew = MeasureSpec.makeMeasureSpec((int) (width * 0.4f),
                            MeasureSpec.EXACTLY);
                }
                // In portrait the width is 40% of the real width in a wide layout and 50%
                // otherwise; for example, 1600 px gives 640 or 800 px.
                if (!NotepadUtils.isLandscape(context)) {
                    int realDeviceWidth = getRealDeviceWidth();
                    widthMeasureSpecNew = NotepadUtils.isWideLayout(context)
                            ? MeasureSpec.makeMeasureSpec((int) (realDeviceWidth * 0.4f), MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec((int) (realDeviceWidth * 0.5f), MeasureSpec.EXACTLY);
                }
            }
            // On a secondary display the width is 40% of the default display's width, replacing
            // any value chosen above.
            if (HwNotePadApplication.isSecondaryDisplay(context)) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                int screenWidth = display.getWidth();
                int width = (int) (screenWidth * 0.4f);
                widthMeasureSpecNew = MeasureSpec.makeMeasureSpec(width,
                        MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpecNew, heightMeasureSpec);
        } else {
            // Non-tablets use the small-screen width in multi-window mode, half of the scaled
            // resource width in a wide layout, and otherwise the plain resource width.
            int realWidth = NotepadUtils.getScaledWidth(context, (int) expectedWidth);
            int width;
            if (mActivity != null && mActivity.isInMultiWindowMode()) {
                width = (int) expectedWidthForSmallScreen;
            } else {
                if (NotepadUtils.isWideLayout(context)) {
                    width = (int) (realWidth * 0.5f);
                } else {
                    width = (int) expectedWidth;
                }
            }
            int widthMeasureSpecNew = MeasureSpec.makeMeasureSpec(width,
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpecNew, heightMeasureSpec);
        }
    }

    /**
     * Supplies the activity whose window metrics and multi-window state onMeasure reads.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns the system navigation bar height in pixels from the platform dimension resource, or
     * 0 when no activity is set.
     */
    private int getNavigationBarHeight() {
        int navigationBarHeight = 0;
        if (mActivity != null) {
            Resources resources = mActivity.getResources();
            int resourceId =
                    resources.getIdentifier("navigation_bar_height", "dimen", "android");
            //获取NavigationBar的高度
            navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight;
    }

    /**
     * Returns the physical display width from the real metrics; with no activity the metrics keep
     * their default of 0, so the result is 0.
     */
    private int getRealDeviceWidth() {
        int deviceWidth;
        // 获取屏幕分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        if (mActivity != null) {
            mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        }
        deviceWidth = dm.widthPixels;
        return deviceWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A resize resets the edge gap and records the new viewport height for the selection
        // listener.
        scrollOffset = 0;
        viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * A null list is ignored, and any list already attached stays in place.
     */
    public void setTagListView(NoScrollListView tagListView) {
        if (tagListView != null) {
            this.tagListView = tagListView;
            tagListView.setOnItemSelectedListener(new ScrollOnSelectListener());
        }
    }

    private class ScrollOnSelectListener implements OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                long id) {
            int tagCount = parent.getCount();
            int scrollY = DrawerScrollView.this.getScrollY();
            // Selecting the last tag scrolls 300 px past the current position; ScrollView clamps
            // scrollTo to its range.
            if (position == tagCount - 1) {
                DrawerScrollView.this.scrollTo(0, scrollY + 300);
            } else if (position < mOldPosition) {
                if (view != null && (view.getTop() < (scrollY + scrollOffset))) {
                    DrawerScrollView.this.scrollTo(0, (view.getTop() - scrollOffset));
                }
            } else if (position > mOldPosition) {
                if (view != null && ((view.getBottom() > (scrollY + viewHeight - scrollOffset)))) {
                    DrawerScrollView.this.scrollTo(0, (view.getBottom() - viewHeight
                            + scrollOffset));
                }
            }
            // Recorded on every selection, including the last row and a repeated position.
            mOldPosition = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            // No action need here
        }
    }

}
