/*
 * Draws a page indicator for a ViewPager, either as a row of dots with one larger highlighted dot
 * or as text such as "2/5"; a styled attribute read at construction decides which. setViewPager
 * reads the page count from the adapter, registers this view as the pager's page-change listener,
 * and forwards every callback to an optional listener set through setOnPageChangeListener.
 * updateDotPositions recomputes positions after each measure, size change and page-count change,
 * then calls updateCurrentPage, which moves the highlight or rebuilds the text from the pager's
 * current item. In right-to-left languages the dot order and the text order are mirrored.
 * startAutoScroll posts a runnable after DELAYED_TIME milliseconds, and stopAutoScroll removes it
 * and drops the handler.
 */
package com.example.android.notepad.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.example.android.notepad.HwStyleables;
import com.example.android.notepad.R;

import java.util.Locale;

/**
 * To show the count and status of page.
 */
public class HwDotsPageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Tag of HwDotsPageIndicator.
     */
    private static final String TAG = "HwDotsPageIndicator";

    /**
     * The color of the unselected radius.
     */
    private int dotColor;

    /**
     * The color of the selected radius.
     */
    private int selectedDotColor;

    /**
     * The space between two radius.
     */
    private int dotSpacing;

    /**
     * The size of the not selected radius.
     */
    private int dotSize;

    /**
     * The size of the selected radius.
     */
    private int selectedDotSize;

    /**
     * The top padding.
     */
    private int topPadding;

    /**
     * The bottom padding.
     */
    private int bottomPadding;

    /**
     * The radius' paint.
     */
    private Paint dotPaint;

    /**
     * The selected radius' paint.
     */
    private Paint selectedDotPaint;

    /**
     * The character's paint.
     */
    private Paint textPaint;

    /**
     * The character's height.
     */
    private float textHeight;

    /**
     * The font metrics of the character's paint.
     */
    private Paint.FontMetrics fontMetrics;

    /**
     * The page text.
     */
    private String pageText;

    /**
     * The size of the radius.
     */
    private float dotRadius;

    /**
     * The position of the radius.
     */
    private float[] dotCenters;

    /**
     * The position of the current radius.
     */
    private float selectedDotX;

    /**
     * The center of radius.
     */
    private float dotsCenterY;

    /**
     * The character's position.
     */
    private float textX;

    /**
     * The character's position.
     */
    private float textY;

    /**
     * The pager number.
     */
    private int pageCount;

    /**
     * Indicate whether auto scrolling or not.
     */
    boolean autoScroll;

    /**
     * Indicate whether has initiated or not.
     */
    boolean ready;

    /**
     * The interval time for scrolling.
     */
    private static final int DELAYED_TIME = 5000;

    /**
     * Indicate whether has dots or not.
     */
    private boolean useDots;

    /**
     * The default place.
     */
    private static final int DEFAULT_PAGE = 0;

    /**
     * The current page.
     */
    private int mCurrentPage;

    /**
     * While page changed listener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The ViewPager.
     */
    ViewPager mViewPager;

    /**
     * A Handler for auto scroll.
     */
    Handler autoScrollHandler;
    /**
     * One runnable per indicator, holding a reference to it; startAutoScroll removes it before
     * each post.
     */
    Runnable autoScrollRunnable = new AutoScrollRunnable(this);

    public HwDotsPageIndicator(Context context) {
        this(context, null);
    }

    public HwDotsPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwDotsPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public HwDotsPageIndicator(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle, styleRes);

        // Attributes are read by index. If a lookup throws, fields not yet read keep their Java
        // defaults: useDots then stays false and the text style is used. The array is always
        // recycled in finally.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            HwStyleables.HwDotsPageIndicator, defStyle, styleRes);

        try {
            autoScroll = typedArray.getBoolean(0, false);
            dotColor = typedArray.getColor(
                1, getResources().getColor(R.color.emui_color_gray_3));
            // default selected-dot color, a resource outside the app package
            selectedDotColor = typedArray.getColor(
                2, getResources().getColor(33882528));
            useDots = typedArray.getBoolean(3, true);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Resources NotFound Exception occur");
        } finally {
            typedArray.recycle();
        }

        // Dot mode: unselected dots are drawn with radius dotSize / 2, and the selected dot with
        // radius selectedDotSize / 2.
        if (useDots) {
            final Resources res = getResources();
            dotSize = res.getDimensionPixelSize(R.dimen.dimen_4dp);
            dotSpacing = res.getDimensionPixelSize(R.dimen.dimen_6dp);
            selectedDotSize = res.getDimensionPixelSize(R.dimen.dimen_6dp);
            topPadding = res.getDimensionPixelSize(R.dimen.dimen_21dp);
            bottomPadding = res.getDimensionPixelSize(R.dimen.dimen_21dp);
            dotRadius = dotSize / 2.0f;
            dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dotPaint.setColor(dotColor);
            selectedDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            selectedDotPaint.setColor(selectedDotColor);
        } else {
            // Text mode: textHeight is the full font extent, bottom minus top, and is used both
            // for measuring and for vertical centring.
            final Resources res = getResources();
            int pageTextSize = res.getDimensionPixelSize(R.dimen.dimen_13dp);
            int pageTextColor = res.getColor(R.color.emui_color_gray_7);
            topPadding = res.getDimensionPixelSize(R.dimen.padding_l);
            bottomPadding = res.getDimensionPixelSize(R.dimen.padding_l);
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(pageTextColor);
            textPaint.setTextSize(pageTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            fontMetrics = textPaint.getFontMetrics();
            textHeight = fontMetrics.bottom - fontMetrics.top;
        }

        // The handler is created here only when the attribute asks for auto-scroll; otherwise
        // startAutoScroll creates it when first called.
        if (autoScroll) {
            initAutoScrollHandler();
        }

        addOnAttachStateChangeListener(new IndicatorAttachListener(this));
    }

    private void initAutoScrollHandler() {
        autoScrollHandler = new Handler();
    }

    /**
     * Bind ViewPagerIndicator and ViewPager.
     *
     * @param viewPager the current ViewPager.
     */
    public void setViewPager(ViewPager viewPager) {
        // With no pager or no adapter, a warning is logged and the call returns, leaving any
        // earlier binding in place.
        if (viewPager == null || viewPager.getAdapter() == null) {
            Log.w(TAG, "setViewPage, viewPager = " + viewPager);
            return;
        }

        mViewPager = viewPager;
        // Setting the count lays out the dots before the adapter observer is registered and the
        // current page is read.
        setPageCount(mViewPager.getAdapter().getCount());
        mViewPager.getAdapter().registerDataSetObserver(new IndicatorDataObserver(this));
        // Replaces the pager's single page-change listener with this view; other listeners receive
        // callbacks through setOnPageChangeListener.
        viewPager.setOnPageChangeListener(this);
        updateCurrentPage();
    }

    /**
     * Start auto scroll.
     */
    public final void startAutoScroll() {
        autoScroll = true;

        if (autoScrollHandler == null) {
            initAutoScrollHandler();
        }

        // Removing the runnable first means repeated calls leave at most one post pending from
        // this method.
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        autoScrollHandler.postDelayed(autoScrollRunnable, DELAYED_TIME);
    }

    /**
     * Stop auto scroll.
     */
    public final void stopAutoScroll() {
        autoScroll = false;
        if (autoScrollHandler != null) {
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
        }
        // With the handler dropped, the next startAutoScroll creates a new one.
        autoScrollHandler = null;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Once ready, the view updates and redraws only on a real page change with a nonzero
        // count, and logs other cases; before that, it syncs the page without invalidating.
        if (ready) {
            if (position != mCurrentPage && pageCount != 0) {
                mCurrentPage = position;
                updateCurrentPage();
                invalidate();
            } else {
                Log.w(TAG, "setSelectedPage : mCurrentPage = " + mCurrentPage
                    + ", now = " + position + ", mPageCount = " + pageCount);
            }
        } else {
            updateCurrentPage();
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Recomputes positions, which also refreshes the current page, then requests layout and a
     * redraw.
     */
    final void setPageCount(int count) {
        pageCount = count;
        updateDotPositions();
        requestLayout();
        invalidate();
    }

    /**
     * Centres the dot row in the content width. For example, width 200 with no padding, 5 pages,
     * dotSize 4, spacing 6 and selectedDotSize 6 give a desired width of 46, a start of 77, a
     * first centre of 80, then 90, 100, 110 and 120.
     */
    private void updateDotPositions() {
        if (useDots) {
            final int currentPaddingStart = getPaddingLeft();
            final int currentPaddingTop = getPaddingTop();
            final float dotsStartX = ((getWidth() - getPaddingRight() - currentPaddingStart
                - getDesiredWidth()) / 2.0f) + currentPaddingStart;
            float dotPadding = selectedDotSize / 2.0f;
            final float firstUnselectedDotX = dotsStartX + dotPadding;
            // The array is rebuilt on each call with exactly pageCount entries.
            dotCenters = new float[pageCount];
            for (int i = 0; i < pageCount; i++) {
                dotCenters[i] = firstUnselectedDotX + (dotSize + dotSpacing) * i;
            }
            final float dotsHeight = selectedDotSize + topPadding + bottomPadding;
            dotsCenterY = currentPaddingTop + dotsHeight / 2.0f;
            updateCurrentPage();
        } else {
            final int currentPaddingStart = getPaddingLeft();
            final int currentPaddingTop = getPaddingTop();
            // The text is centred horizontally. textY is the baseline: from the middle of the
            // padded height, add half the text box height, then subtract the descent below the
            // baseline, which centres the box.
            textX = ((getWidth() - getPaddingRight() - currentPaddingStart) / 2.0f)
                + currentPaddingStart;
            float numHeight = textHeight + topPadding + bottomPadding;
            textY = currentPaddingTop + numHeight / 2.0f + textHeight
                / 2.0f - fontMetrics.bottom;
            updateCurrentPage();
        }
    }

    private void updateCurrentPage() {
        // Whenever a pager is bound, the page comes from it, otherwise 0; this overwrites any
        // value set in onPageSelected.
        mCurrentPage = (mViewPager != null) ? mViewPager.getCurrentItem() : DEFAULT_PAGE;

        if (!useDots) {
            // Right-to-left languages put the count first, so page 2 of 5 reads "5/2".
            if (isRtlLocale()) {
                pageText = pageCount + "/" + (mCurrentPage + 1);
            } else {
                pageText = (mCurrentPage + 1) + "/" + pageCount;
            }
        } else if (pageCount > 0) {
            selectedDotX = isRtlLocale()
                ? dotCenters[pageCount - 1 - mCurrentPage]
                : dotCenters[mCurrentPage];
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = getDesiredHeight();

        // EXACTLY takes the given height, AT_MOST caps the desired height at the spec size, and
        // UNSPECIFIED keeps the desired height; the width always takes the spec's size.
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                if (desiredHeight > MeasureSpec.getSize(heightMeasureSpec)) {
                    desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
                }
                break;
            default:
                break;
        }

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), desiredHeight);
        // onSizeChanged also recomputes positions, at which point getWidth reflects the new size.
        updateDotPositions();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        setMeasuredDimension(w, h);
        updateDotPositions();
    }

    private int getDesiredHeight() {
        int result = topPadding + bottomPadding;
        // Height is both paddings plus either the selected dot size or the text height rounded to
        // the nearest pixel, plus the view's own top and bottom padding.
        result += (useDots ? selectedDotSize : (int) (textHeight + 0.5f));
        return result + getPaddingTop() + getPaddingBottom();
    }

    private int getDesiredWidth() {
        // Width of the dot row: every dot at dotSize, plus the extra width of the larger selected
        // dot, plus the pageCount - 1 gaps.
        return pageCount * dotSize + (selectedDotSize - dotSize) + (pageCount - 1) * dotSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All dots are drawn in the unselected colour first, then the selected dot is drawn on top
        // at selectedDotX, covering one of them.
        if (useDots) {
            if (canvas == null) {
                Log.w(TAG, "drawUnselected, the canvas is null.");
            } else {
                for (int i = 0; i < pageCount; i++) {
                    canvas.drawCircle(dotCenters[i], dotsCenterY, dotRadius, dotPaint);
                }
            }

            if (canvas == null) {
                Log.w(TAG, "drawSelected, the canvas is null.");
            } else {
                canvas.drawCircle(selectedDotX, dotsCenterY, selectedDotSize / 2.0f,
                    selectedDotPaint);
            }
        } else {
            if (canvas == null) {
                Log.w(TAG, "drawNumText, the canvas is null.");
            } else {
                canvas.drawText(pageText, textX, textY, textPaint);
            }
        }
    }

    /**
     * Checks whether the default locale's language code contains any code from a fixed list.
     */
    private static boolean isRtlLocale() {
        final String language = Locale.getDefault().getLanguage();
        return (language.contains("ar") || language.contains("fa") || language.contains("iw")
            || language.contains("ug") || language.contains("ur"));
    }
}
