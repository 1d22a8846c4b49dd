/*
 * Drives a three-page gesture guide made of a view pager of cover images, each with its own frame
 * animation, plus a dot indicator. On wide layouts a second pager of text pages is linked to the
 * cover pager. onBindView must run first to inflate the pages and attach the adapters. Selecting a
 * page stops the old page's animation and plays the new one, loading it in the background on the
 * first visit. While auto play is on, a finished animation queues a message whose handler moves to
 * the next page; a user drag turns auto play off. stopLoading releases the views, animators and
 * context and marks the controller inactive.
 */
package com.example.android.notepad.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android.notepad.R;
import com.example.android.notepad.util.NotepadUtils;

import java.security.AccessControlException;
import java.security.AccessController;

public final class NavigationViewPagerController implements ViewPager.OnPageChangeListener, AnimationListener {

    /**
     * Gesture title strings, one per page, in the same order as animResIds.
     */
    private final int[] textResIds;

    /**
     * First-frame drawables, one per page; onPageSelected resets the page image to its drawable
     * before the animation plays.
     */
    private final int[] imageResIds;

    Context mContext;

    /**
     * Loaded animations per page. A null slot means the animation is not loaded yet;
     * AnimationLoadTask fills slots and stopLoading clears them.
     */
    FrameAnimator[] animators;

    View[] coverViews;

    ImageView[] imageViews;

    /**
     * Text pages for the second pager; they are inflated only on wide layouts.
     */
    View[] textViews;

    FollowViewPager viewPager;

    private FollowViewPager textViewPager;

    private HwDotsPageIndicator pageIndicator;

    private String[] summaries;

    /**
     * Index of the page whose animation is current; the load task and the handler both read it.
     */
    int currentPosition = 0;

    /**
     * Starts true, so the constructor's scroller uses the custom interpolator; setAutoPlay acts
     * only when the value changes.
     */
    private boolean autoPlay = true;

    /**
     * Placed into the pager by ScrollerFieldSetter; its custom interpolator is on exactly while
     * autoPlay is true.
     */
    SwitchableScroller scroller;

    /**
     * Receives message 0 to advance the page, and holds this controller only weakly.
     */
    private WeakPageHandler handler = new WeakPageHandler(this);

    /**
     * Cleared by stopLoading, so a background load that finishes later is neither stored nor
     * played.
     */
    boolean active = true;

    /**
     * One frame array per page; its length, 3, sets the size of every per-page array here.
     */
    final int[] animResIds = new int[]{R.array.anim_slide, R.array.anim_voice, R.array.anim_drag_down};

    public NavigationViewPagerController(Context context) {
        textResIds = new int[]{R.string.text_settings_quick_record_inside, R.string.text_settings_quick_record_3, R.string.text_settings_quick_record_up_down};
        imageResIds = new int[]{R.drawable.swipe_00, R.drawable.press_00, R.drawable.drag_00};
        // Keeps the application context rather than the one passed in; pages are inflated and
        // strings read with it.
        mContext = context.getApplicationContext();
        summaries = new String[]{getLocalizedString(R.string.text_settings_quick_record_2), getLocalizedString(R.string.text_settings_quick_record_4), getLocalizedString(R.string.text_settings_quick_record_6)};
        animators = new FrameAnimator[animResIds.length];
        scroller = new SwitchableScroller(mContext, autoPlay, new SwitchableInterpolator());
        // Allocates one empty slot per page for the views that onBindView fills.
        if (coverViews == null || imageViews == null || textViews == null) {
            coverViews = new View[animResIds.length];
            imageViews = new ImageView[animResIds.length];
            textViews = new View[animResIds.length];
        }
    }

    /** Reads the resource ids listed in the given typed array resource. */
    static int[] readResourceIds(NavigationViewPagerController controller, int arrayResId) {
        TypedArray typedArray = controller.mContext.getResources().obtainTypedArray(arrayResId);
        int len = typedArray.length();
        int[] intArr = new int[len];
        for (int i = 0; i < len; ++i) {
            // A missing entry becomes -1. The typed array is recycled below, so it must not be
            // read after that.
            intArr[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return intArr;
    }

    private String getLocalizedString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * Does its setup only once, while viewPager is still null; later calls are ignored, even with
     * another content view.
     */
    public final void onBindView(View contentView) {
        if (viewPager == null) {
            viewPager = (FollowViewPager) contentView.findViewById(R.id.viewPager);
            try {
                // Swaps in the custom scroller before the adapter is set. If the field lookup or
                // access is refused, the pager keeps its own scroller and only a log line is
                // written.
                AccessController.doPrivileged(new ScrollerFieldSetter(this));
            } catch (NoSuchFieldException | AccessControlException e) {
                Log.i("NavigationViewPager", "AccessControlException: " + e);
            }
            setAutoPlay(true);
            pageIndicator = (HwDotsPageIndicator) contentView.findViewById(R.id.page_indicator);
            for (int i = 0; i < animResIds.length; i++) {
                View animationView = LayoutInflater.from(mContext).inflate(R.layout.layout_settings_cover, null);
                coverViews[i] = animationView;
                ImageView itemImage = (ImageView) animationView.findViewById(R.id.imgAnime);
                ImageView itemPhone = (ImageView) animationView.findViewById(R.id.imgPhone);
                // On narrow layouts each cover page shows its own title and summary. On wide
                // layouts those texts go to the separate text pager, and the images are
                // center-cropped instead.
                if (!NotepadUtils.isWideLayout(mContext)) {
                    TextView gestureView = (TextView) animationView.findViewById(R.id.tvGesture);
                    TextView summaryView = (TextView) animationView.findViewById(R.id.tvSummary);
                    gestureView.setText(textResIds[i]);
                    summaryView.setText(summaries[i]);
                    gestureView.setVisibility(View.VISIBLE);
                    summaryView.setVisibility(View.VISIBLE);
                } else {
                    itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    itemPhone.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                imageViews[i] = itemImage;
                int imageResource = imageResIds[i];
                imageViews[i].setImageResource(imageResource);
                itemPhone.setImageResource(R.drawable.bg);
            }
            if (NotepadUtils.isWideLayout(mContext)) {
                textViewPager = (FollowViewPager) contentView.findViewById(R.id.viewPagerTextview);
                for (int i = 0; i < animResIds.length; i++) {
                    View textPage = LayoutInflater.from(mContext).inflate(R.layout.layout_settings_textview, null);
                    textViews[i] = textPage;
                    TextView gestureView = (TextView) textPage.findViewById(R.id.tvGesture);
                    TextView summaryView = (TextView) textPage.findViewById(R.id.tvSummary);
                    gestureView.setText(textResIds[i]);
                    summaryView.setText(summaries[i]);
                }
                textViewPager.setAdapter(new TextPagerAdapter(this, (byte) 0));
                textViewPager.setCurrentItem(currentPosition);
                // Links the two pagers to each other in both directions.
                viewPager.setFollowViewPager(textViewPager);
                textViewPager.setFollowViewPager(viewPager);
            }
            viewPager.setAdapter(new CoverPagerAdapter(this, (byte) 0));
            // This controller's page callbacks are registered through the indicator, not set on
            // the pager directly.
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setOnPageChangeListener(this);
            viewPager.setCurrentItem(currentPosition);
        }
    }

    @Override
    public final void onPageScrolled(int position, float v, int i) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // State 1 means the user has started dragging. That turns auto play off until
        // resetToFirstPage turns it back on.
        if (i == 1 && autoPlay) {
            setAutoPlay(false);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // Drops any queued auto advance, so one selection cannot be followed by a stale extra
        // move.
        handler.removeMessages(0);
        imageViews[position].setImageResource(imageResIds[position]);
        if (animators[currentPosition] != null) {
            animators[currentPosition].stop();
        }
        currentPosition = position;
        // On a first visit the animation is loaded in the background; the task plays it on
        // completion only if this page is still current.
        if (animators[currentPosition] != null) {
            playAnimation(currentPosition);
        } else {
            new AnimationLoadTask(this, (byte) 0).execute(new Integer[]{Integer.valueOf(currentPosition)});
        }
    }

    @Override
    public final boolean shouldStop() {
        if (autoPlay) {
            handler.sendEmptyMessage(0);
        }
        return autoPlay;
    }

    final void playAnimation(int position) {
        animators[position].start();
    }

    public final void stopLoading() {
        // Set first, so background loads still running are dropped in AnimationLoadTask's
        // onPostExecute.
        active = false;
        if (animators[currentPosition] != null) {
            animators[currentPosition].stop();
        }
        for (int position = 0, size = imageViews.length; position < size; position++) {
            if (animators[position] != null) {
                animators[position].stop();
                animators[position] = null;
            }
            if (imageViews[position] != null) {
                Drawable drawable = imageViews[position].getDrawable();
                imageViews[position].setImageDrawable(null);
                // Clearing the drawable's callback removes its link back to the view.
                drawable.setCallback(null);
                imageViews[position] = null;
            }
            coverViews[position] = null;
        }
        // Releases the pager, arrays, scroller and context; after this, resetToFirstPage does
        // nothing because viewPager is null.
        viewPager = null;
        coverViews = null;
        animators = null;
        imageViews = null;
        scroller = null;
        handler.removeMessages(0);
        handler = null;
        mContext = null;
    }

    public final void resetToFirstPage() {
        if (viewPager != null) {
            handler.removeMessages(0);
            setAutoPlay(true);
            // Moving to another page triggers onPageSelected through the pager. Already on page 0,
            // the pager fires no selection event, so it is called directly to restart the
            // animation.
            if (currentPosition != 0) {
                viewPager.setCurrentItem(0, true);
            } else {
                onPageSelected(0);
            }
        }
    }

    public final void pauseAnimation() {
        if (viewPager != null) {
            handler.removeMessages(0);
        }
        if (animators[currentPosition] != null) {
            animators[currentPosition].stop();
        }
    }

    /**
     * Only a real change aborts any running scroll and switches the interpolator, so the next
     * scroll uses the matching one. Turning it off also cancels a queued page advance.
     */
    private void setAutoPlay(boolean enable) {
        if (autoPlay != enable) {
            autoPlay = enable;
            scroller.abortAnimation();
            scroller.setUseCustomInterpolator(autoPlay);
            if (!autoPlay) {
                handler.removeMessages(0);
            }
        }
    }
}
