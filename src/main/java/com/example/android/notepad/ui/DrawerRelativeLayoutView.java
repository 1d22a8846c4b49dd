/*
 * A navigation drawer container that forces an exact width on every measure pass and passes the
 * height spec through unchanged. On screens that are not large, it uses the small-screen dimension
 * in multi-window mode, half the adapted width in landscape, and the plain drawer dimension
 * otherwise. On large screens it starts from the drawer dimension and, when a host activity is
 * set, may replace it with a fraction of the real device width based on orientation, navigation
 * bar visibility and its minimized setting. A secondary display overrides all of these choices.
 */
package com.example.android.notepad.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.R;
import com.example.android.notepad.util.NotepadUtils;

/**
 * Navigation drawer layout whose width adapts to the screen and window mode.
 *
 */
public class DrawerRelativeLayoutView extends RelativeLayout {
    /**
     * The activity hosting this view; may be null.
     */
    private Activity mActivity;

    public DrawerRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(getResources().getColor(R.color.drawer_background_color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Context context = getContext();
        Resources res = context.getResources();
        float drawerWidth = res.getDimension(R.dimen.navigation_drawer_width);
        float drawerWidthForSmallScreen = res.getDimension(R.dimen.navigation_drawer_width_for_small_screen);

        if (!NotepadUtils.isLargeScreenDevice(context)) {
            // The adapted width is kept only in landscape, where it is halved; for example, an
            // adapted 600 px becomes 300 px.
            int iWidth = NotepadUtils.getAdaptedWidth(context, (int) drawerWidth);
            // In multi-window mode the fixed small-screen width takes precedence over orientation.
            if (mActivity != null && mActivity.isInMultiWindowMode()) {
                iWidth = (int) drawerWidthForSmallScreen;
            } else if (NotepadUtils.isLandscape(context)) {
                iWidth = (int) (iWidth * 0.5f);
            } else {
                iWidth = (int) drawerWidth;
            }
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(iWidth, MeasureSpec.EXACTLY),
                heightMeasureSpec);
        } else {
            // This is the large-screen default, used unless a later branch replaces it, for
            // example before setActivity is called or in multi-window mode.
            int w = MeasureSpec.makeMeasureSpec(NotepadUtils.roundToInt(drawerWidth), MeasureSpec.EXACTLY);
            if (mActivity != null && !mActivity.isInMultiWindowMode()
                    && NotepadUtils.isLandscape(context) && NotepadUtils
                    .isNavigationBarShown(context)) {
                // A nonzero global setting means the navigation bar is minimized, so its height is
                // not subtracted; a 2000 px wide device with a 100 px bar gives 800 px when
                // minimized and 760 px otherwise.
                int settingValue = Settings.Global.getInt(getContext().getContentResolver(),
                    "navigationbar_is_min", 0);
                if (settingValue != 0) {
                    // Navigation bar minimized: use the full device width
                    w = MeasureSpec.makeMeasureSpec((int) (getRealDeviceWidth() * 0.4f), MeasureSpec.EXACTLY);
                } else {
                    w = MeasureSpec.makeMeasureSpec(
                            (int) ((getRealDeviceWidth() - getNavigationBarHeight()) * 0.4f), MeasureSpec.EXACTLY);
                }
            }
            // Applies only when the navigation bar is hidden, so it never overlaps the previous
            // branch: 40% of the real width in landscape and 50% in portrait.
            if (mActivity != null && !mActivity.isInMultiWindowMode()
                    && !NotepadUtils.isNavigationBarShown(context)) {
                int realWidth = getRealDeviceWidth();
                w = NotepadUtils.isLandscape(context)
                        ? MeasureSpec.makeMeasureSpec((int) (realWidth * 0.4f), MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec((int) (realWidth * 0.5f), MeasureSpec.EXACTLY);
            }
            // A secondary display takes precedence over every earlier choice, using 40% of the
            // default display's width from the window manager.
            if (HwNotePadApplication.isSecondaryDisplay(context)) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                w = MeasureSpec.makeMeasureSpec((int) (wm.getDefaultDisplay().getWidth() * 0.4f), MeasureSpec.EXACTLY);
            }
            super.onMeasure(w, heightMeasureSpec);
        }
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Looks up the platform's navigation bar height dimension through the activity's resources;
     * returns 0 when there is no activity.
     */
    private int getNavigationBarHeight() {
        int navigationBarHeight = 0;
        if (mActivity != null) {
            Resources resources = mActivity.getResources();
            int id = resources
                .getIdentifier("navigation_bar_height", "dimen", "android");
            navigationBarHeight = resources.getDimensionPixelSize(id);
        }
        return navigationBarHeight;
    }

    /**
     * Reads the full physical display width from the activity's display through its real metrics;
     * returns 0 when there is no activity.
     */
    private int getRealDeviceWidth() {
        int width = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        if (mActivity != null) {
            mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            width = metrics.widthPixels;
        }
        return width;
    }

    @Override
    protected void onSizeChanged(int widthMeasureSpec, int heightMeasureSpec, int oldwidthMeasureSpec,
            int oldheightMeasureSpec) {
        super.onSizeChanged(widthMeasureSpec, heightMeasureSpec, oldwidthMeasureSpec, oldheightMeasureSpec);
    }
}
