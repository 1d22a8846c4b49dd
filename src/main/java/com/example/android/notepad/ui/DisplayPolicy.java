/*
 * Defines a swappable strategy for laying out a note's content view, and implements it with one
 * linear layout that stacks reminder views, note element views and a handwriting canvas. bindView
 * must run first: it fills the view fields, links the presenter and canvas to each other, wires
 * the toolbar listeners and applies saved brush settings, and most other methods use those fields
 * without null checks. updateElements separates reminders from other elements and compares each
 * group with what is already shown, keeping each backing list in step with its container's
 * children. Printing creates a PrintPager and feeds it the header, element and handwriting heights
 * to split the content across pages, once to count pages and again to draw into a PDF. The same
 * views are also drawn into bitmaps: the whole content for sharing, and a square window around a
 * vertical range for the handwriting canvas.
 */
package com.example.android.notepad.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.notepad.NotePadListener;
import com.example.android.notepad.R;
import com.example.android.notepad.handwriting.EraseLinearLayout;
import com.example.android.notepad.handwriting.GuideLinearLayout;
import com.example.android.notepad.handwriting.LimitedCanvas;
import com.example.android.notepad.handwriting.Stroke;
import com.example.android.notepad.handwriting.presenter.GraffitiPresenter;
import com.example.android.notepad.handwriting.views.GraffitiColorStrokeContainer;
import com.example.android.notepad.handwriting.views.HandWritingBackgroud;
import com.example.android.notepad.handwriting.views.HandwritingCanvas;
import com.example.android.notepad.handwriting.views.HwGraffitiView;
import com.example.android.notepad.handwriting.views.PaintSettingListener;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteElement;
import com.example.android.notepad.note.NoteRefreshListener;
import com.example.android.notepad.note.RefreshListener;
import com.example.android.notepad.note.ReminderElement;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.indent.NumberIndentSpan;
import com.example.android.notepad.util.NotePadDateUtils;
import com.example.android.notepad.util.NotepadUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Display strategy can be switched.
 *
 */
@SuppressWarnings({"checkstyle:OneTopLevelClass", "PMD.ExcessiveImports",
        "PMD.ExcessivePublicCount", "PMD.UseVarargs"})
public interface DisplayPolicy {
    /**
     * bindView.
     *
     * @param view contentView.
     * @return cotentView.
     */
    View bindView(NoteContentView view);

    /**
     * 设置NoteRefreshListener回调.
     *
     * @param refreshListener 回调
     */
    void setPrimaryCallback(NoteRefreshListener refreshListener);

    /**
     * set graffiti.
     * @param text text
     */
    void loadText(String text);

    /**
     * setReadOnly.
     *
     * @param readOnly read only state.
     */
    void setReadOnly(boolean readOnly);

    /**
     * refreshTextColors.
     */
    void refreshTextColors();

    /**
     * setSecondaryCallback.
     * @param callback callback.
     */
    void setSecondaryCallback(RefreshListener callback);

    /**
     * convertText.
     *
     * @param inputText convert input.
     * @return convert text.
     */
    String convertText(CharSequence inputText);

    /**
     * getGraffitiBitmap.
     *
     * @return bitmap.
     */
    Bitmap getGraffitiBitmap();

    /**
     * 重置手写画布的分页.
     */
    void resetGraffiti();

    /**
     * getGraffitiOnlyHeight.
     *
     * @return hight.
     */
    int getGraffitiOnlyHeight();

    /**
     * getGraffitiHeight.
     *
     * @return height.
     */
    int getGraffitiHeight();

    /**
     * isGraffitiEmpty.
     *
     * @return whether the graffiti is empty.
     */
    boolean isGraffitiEmpty();

    /**
     * hasContent.
     *
     * @param ignoreEmptyText ignore empty text.
     * @return whether the graffiti has content.
     */
    boolean hasContent(boolean ignoreEmptyText);

    /**
     * showGuide.
     *
     * @param resetTouch reset the touch state first.
     */
    void showGuide(boolean resetTouch);

    /**
     * 强制更新Element元素
     *
     * @param allElements 刷新的元素.
     */
    void updateElements(List<NoteElement> allElements);

    /**
     * 分批更新Element元素
     *
     * @param allElements 刷新的元素.
     */
    void updateElementsDelayed(List<NoteElement> allElements);

    /**
     * 设置笔记的当前状态.
     *
     * @param mode 笔记状态
     */
    void setMode(int mode);

    /**
     * 设置笔记的当前状态.
     *
     * @param text 笔记
     * @param mode 笔记状态
     */
    void setModeWithText(String text, int mode);

    /**
     * 隐藏笔记的手写区域.
     */
    void hideHandwritingViews();

    /**
     * Shows the handwriting canvas, as a loaded sketch does.
     */
    void showGraffiti();

    /**
     * 清除聚焦状态.
     */
    void clearFocus();

    /**
     * 请求手写视图获得焦点.
     */
    void requestGraffitiFocus();

    /**
     * 设置日期显示.
     *
     * @param dateTime 日期
     */
    void setDate(long dateTime);

    /**
     * setDateFocusable.
     * @param isFocus is focus.
     */
    void setDateFocusable(boolean isFocus);

    /**
     * computePageCount.
     *
     * @param printSize print page size.
     * @param attributes print attributes.
     * @return pagecount.
     */
    int computePageCount(Rect printSize, PrintAttributes attributes);

    /**
     * printTo.
     * @param doc print doc.
     * @param ranges printRanges.
     * @param attributes printAttributes
     */
    void printTo(PrintedPdfDocument doc, PageRange[] ranges, PrintAttributes attributes);

    /**
     * createWatermarkBitmap.
     *
     * @return bitmap.
     */
    Bitmap createWatermarkBitmap();

    /**
     * 请求某个NoteElement获得焦点.
     *
     * @param element NoteElement
     * @return 获得焦点
     */
    boolean requestElementFocus(NoteElement element);

    /**
     * processes note mode with html and doc type to do list mode
     *
     */
    @SuppressWarnings({"checkstyle:OneTopLevelClass", "PMD.ExcessiveMethodLength",
            "PMD.ExcessivePublicCount", "PMD.UseVarargs", "PMD.TooManyFields"})
    final class LinearDisplayImpl implements NotePadListener, PaintSettingListener, HandwritingCanvas,
            DisplayPolicy {
        // boolean value handle if handwriting view is readonly or not
        boolean readOnly;
        /**
         * primaryCallback.
         */
        public NoteRefreshListener primaryCallback;
        /**
         * secondaryCallback.
         */
        public RefreshListener secondaryCallback;
        /**
         * mContext.
         */
        Context mContext;
        /**
         * HwGraffitiView.
         */
        HwGraffitiView graffitiView;
        /**
         * scrollView.
         */
        NoteEditorScrollView scrollView;
        /**
         * rootView.
         */
        private View rootView;
        /**
         * reminderContainer.
         */
        private LinearLayout reminderContainer;
        /**
         * reminderHeaderContainer.
         */
        private LinearLayout reminderHeaderContainer;
        /**
         * elementsContainer.
         */
        private LinearLayout elementsContainer;
        /**
         * frameLayout.
         */
        private FrameLayout frameLayout;

        /**
         * reminders.
         */
        private List<ReminderElement> reminders = new ArrayList<>();
        /**
         * scrollRequested.
         */
        boolean scrollRequested = false;

        // Graffiti view
        private GraffitiPresenter presentor = new GraffitiPresenter();
        /**
         * brushView.
         */
        View brushView;
        /**
         * brushColorStroke.
         */
        GraffitiColorStrokeContainer brushColorStroke;
        /**
         * guideLayout.
         */
        GuideLinearLayout guideLayout;
        /**
         * handWritingBackground.
         */
        HandWritingBackgroud handWritingBackground;
        /**
         * eraseLayout.
         */
        EraseLinearLayout eraseLayout;

        // Enabled and disabled through setState as the canvas reports whether undo and redo are
        // available; bindView starts both disabled.
        private View undoView;
        private View redoView;
        // erase part views
        private TextView rubberAllView;

        // Handler that runs the scroll runnable
        Handler postHandler;
        /**
         * scrollRunnable.
         */
        Runnable scrollRunnable;

        // Note mode from the last call to setMode or setModeWithText; showGuide shows the toolbar
        // only when it is 3, and setMode hides the panels when it is 1.
        private int mode;
        /*The graffiti line wether to show */
        boolean showLine = false;
        // Checked by createWatermarkBitmap to decide whether the watermark text layout is built
        // and drawn below the content; that method assigns it before checking it.
        private boolean watermarkEnabled = false;

        /**
         * tagTimeView.
         */
        private View tagTimeView;
        // Date label under the tag area; it also takes focus in clearFocus and gives up touch
        // focus again in requestElementFocus.
        private TextView dateText;
        // Preferences last opened by createWatermarkBitmap, read for the watermark text under the
        // key addWatermarkContent.
        private SharedPreferences prefs;

        // Main-looper handler that updateElementsDelayed uses to post the rest of a long element
        // list.
        Handler mHandler = new Handler(Looper.getMainLooper());

        // Non-reminder elements in display order; placeElementAt and removeElementAt change this
        // list and elementsContainer at the same index, and removeElementAt relies on those
        // indexes matching.
        private List<NoteElement> elements = new ArrayList<>();

        // 关闭引导的按钮
        private View guideCloseView;

        // Reminder of the most recently placed reminder element; printTo and refreshTextColors
        // check it for expiry before greying the location and time labels.
        private Reminder mReminder;

        /**
         * printer.
         */
        private PrintPager printer;

        /**
         * The brush and eraser panels belong to the guide, so they close with it.
         */
        /**
         * Lays the content out again, for example after the edit mode changed.
         */
        public void refreshLayout() {
            // Does nothing before bindView has set rootView.
            if (rootView != null) {
                rootView.requestLayout();
            }
        }

        // Static, so it takes the owning instance; hides the brush colour panel and the eraser
        // panel together.
        static void afterGuideClosed(LinearDisplayImpl impl) {
            impl.brushColorStroke.setVisibility(View.GONE);
            impl.eraseLayout.setVisibility(View.GONE);
        }

        /**
         * Creates the dialog that confirms emptying the content.
         *
         * @return dialog.
         */
        Dialog createClearAllDialog() {
            // Reuses the delete confirmation layout and puts the empty-content prompt into its
            // message view.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_notepad_delete, null, false);
            TextView messageView = (TextView) view.findViewById(R.id.confirm_delete);
            SpannableStringBuilder positiveText = new SpannableStringBuilder(mContext.getResources()
                    .getString(R.string.btn_quick_record_empty));
            // Colours the whole positive button label red, since the span runs from 0 to the label
            // length.
            positiveText.setSpan(new ForegroundColorSpan(Color.RED), 0, positiveText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageView.setText(mContext.getResources().getString(R.string.dialog_quick_record_empty));
            // The positive button hands off to ClearAllClickListener with this instance; the
            // negative button has no listener, so it only dismisses the dialog.
            return new AlertDialog.Builder(mContext).setView(view)
                    .setPositiveButton(positiveText, new ClearAllClickListener(this))
                    .setNegativeButton(R.string.Dialog_NoteDetail_DiscardChange, null).create();
        }

        /**
         * Draws the note content into a bitmap.
         *
         * @return bitmap of content.
         */
        @Override
        public Bitmap createWatermarkBitmap() {
            // Both views come from bindView; without them there is nothing to measure, so null is
            // returned.
            if (frameLayout == null || reminderContainer == null) {
                AppLog.w("DisplayPolicy", "view is null");
                return null;
            }
            // Height of the reminder block; after the block is drawn, the canvas moves down by
            // this amount (scaled) before the frame is drawn.
            int top = reminderContainer.getHeight();
            int width = frameLayout.getWidth();
            // The bitmap is 20 dp narrower than the frame, and the frame is later drawn shifted 10
            // dp left, so 10 dp is cut from each side.
            int width1 = width - NotepadUtils.dp2px(mContext, 20.0f);
            int padding = (int) (24 * mContext.getResources().getDisplayMetrics().density);
            boolean isDarkMode = NotepadUtils.isDarkMode(mContext);
            StaticLayout staticLayout = null;
            Bitmap bitmap = null;
            float mScale = 1.0f;

            // The watermark string comes from a private preferences file and falls back to a
            // default string resource.
            prefs = mContext.getSharedPreferences("addWatermarkContent", Context.MODE_PRIVATE);
            String watermarkstr = prefs.getString("addWatermarkContent",
                    mContext.getResources().getString(R.string.Wartermark_default));
            // Reset before use, so the check below depends only on the value set here.
            watermarkEnabled = false;

            // Content height is the handwriting page height plus the header offset, raised to the
            // summed element height when that is larger: elements of 1200 px against a 900 px page
            // and a 200 px top give 1200.
            int elementsHeight = 0;
            if (rootView != null) {
                elementsHeight = totalElementHeight();
            }
            int listHeight = 0;
            if (graffitiView != null) {
                listHeight = graffitiView.getPageHeight() + computeTop();
            }
            if (listHeight - elementsHeight <= 0) {
                listHeight = elementsHeight;
            }

            // Bitmap.createBitmap rejects zero or negative sizes, so the bitmap is made only when
            // both are positive; otherwise null is returned.
            if (width1 > 0 && listHeight > 0) {
                // retry with a smaller scale when memory runs out
                for (int i = 0; bitmap == null && i < 10; i++) {
                    // Each OutOfMemoryError cuts the scale by 10 percent, for at most ten tries:
                    // 1000 x 5000 px at 1.0, then 900 x 4500, then 810 x 4050, and so on. If all
                    // ten fail, the method returns null.
                    int w = (int) (width1 * mScale);
                    int h = (int) ((listHeight + 0.0f) * mScale);
                    try {
                        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e) {
                        bitmap = null;
                        AppLog.i("DisplayPolicy", "create bitmap error with rate : " + mScale);
                        mScale *= 0.9f;
                    }
                }
                // The watermark layout is built only once a bitmap exists and watermarkEnabled is
                // set.
                if (bitmap != null && watermarkEnabled) {
                    staticLayout = getWaterMarkLayout(mContext, bitmap, watermarkstr, isDarkMode);
                }

                if (bitmap != null) {
                    Canvas canvas = new Canvas(bitmap);
                    // Fills the bitmap with the theme background first, so areas the views leave
                    // transparent match light or dark mode.
                    canvas.drawColor(isDarkMode ? Color.BLACK : Color.WHITE);
                    // Scaling the canvas by the same factor as the bitmap lets the views draw at
                    // their usual sizes and still fit a reduced bitmap.
                    canvas.scale(mScale, mScale);
                    // The reminder block is drawn only when it is visible, and only then is the
                    // canvas moved down past it.
                    if (reminderContainer.getVisibility() == View.VISIBLE) {
                        reminderContainer.draw(canvas);
                        canvas.translate(0, top * mScale);
                    }
                    // The 10 dp shift left pairs with the 20 dp narrower width, so the frame is
                    // cropped evenly on both sides.
                    canvas.translate(-NotepadUtils.dp2px(mContext, 10.0f), 0);
                    frameLayout.draw(canvas);

                    // Only reached when a watermark layout was built.
                    if (staticLayout != null) {

                        canvas.clipRect(0, (listHeight + 0) * mScale, width1 * mScale,
                                listHeight * mScale);
                        canvas.drawColor(isDarkMode ? Color.BLACK : Color.WHITE);
                        // Puts the watermark text below the content height, inset by the 24 dp
                        // padding on both axes and scaled like the rest.
                        canvas.translate(padding * mScale, (padding + listHeight + 0) * mScale);
                        staticLayout.draw(canvas);
                    }
                }
            }
            return bitmap;
        }

        // Wraps the text to the bitmap width minus 24 dp on each side, centred, at 10 dp text
        // size; returns null if the context, bitmap or text is missing or the bitmap has zero
        // width.
        private StaticLayout getWaterMarkLayout(Context context, Bitmap bitmap, String watermarkstr,
                                                boolean isDarkMode) {
            StaticLayout staticLayout = null;
            if (context != null && bitmap != null && watermarkstr != null
                    && bitmap.getWidth() != 0) {
                int width = bitmap.getWidth();
                float density = context.getResources().getDisplayMetrics().density;
                int padding = (int) (24 * density);
                TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
                int textSize = (int) (10 * density);
                textPaint.setTextSize(textSize);
                // The text colour depends on dark mode: a partly transparent light shade on dark
                // backgrounds, a dark shade otherwise.
                textPaint.setColor(isDarkMode ? 0x4CFFFFFF : 0x4C000000);

                // Line spacing multiplier 1.1 with no extra spacing; includepad true keeps font
                // padding in the measured height.
                staticLayout = new StaticLayout(watermarkstr, textPaint, width - 2 * padding,
                        Layout.Alignment.ALIGN_CENTER, 1.1f, 0.0f, true);
            }
            return staticLayout;
        }

        /**
         * get the graffitiView bitmap.
         *
         * @return getBitmap.
         */
        @Override
        public Bitmap getGraffitiBitmap() {
            // No null check, so bindView must have run.
            return graffitiView.getBitmap();
        }

        /**
         * get the graffitiView height.
         *
         * @return graffiti page height.
         */
        @Override
        public int getGraffitiHeight() {
            // Page height of the handwriting canvas, which can be taller than the element content;
            // with no null check, bindView must have run.
            return graffitiView.getPageHeight();
        }

        /**
         * 重置手写画布的分页.
         */
        @Override
        public void resetGraffiti() {
            // Does nothing before bindView has set the canvas.
            if (graffitiView != null) {
                graffitiView.resetPageIndexes();
            }
        }

        /**
         * set readOnly value.
         *
         * @param readOnly readonly value.
         */
        @Override
        public void setReadOnly(boolean readOnly) {
            this.readOnly = readOnly;
        }

        /**
         * handle convert single graffiti action.
         *
         * @param text the text which command convert
         * @return string.
         */
        @Override
        public String convertText(CharSequence text) {
            // The presenter holds the handwriting state, so recognition is delegated to it.
            return presentor.recognizeText(text);
        }

        /**
         * loadText.
         *
         * @param text string.
         */
        @Override
        public void loadText(String text) {
            // Marks the canvas unchanged before passing the text to the presenter, so loading
            // saved content does not count as a change in hasContent.
            graffitiView.setIsChanged(false);
            presentor.saveGraffiti(text);
        }

        /**
         * getBitmapAt. Default implement in HandwritingCanvas interface
         *
         * @param startPoint start point.
         * @param endPoint   end point.
         * @return bitmap.
         */
        @Override
        public Bitmap getBitmapAt(float startPoint, float endPoint) {

            // Returns a square bitmap as wide as the frame, showing the content between two
            // vertical positions; null when bindView has not run.
            if (frameLayout == null) {
                AppLog.w("DisplayPolicy", "view is null");
                return null;
            }

            int width = frameLayout.getWidth();
            // ARGB_4444 uses half the memory per pixel of ARGB_8888, at the cost of colour depth.
            Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_4444);
            LimitedCanvas canvas = new LimitedCanvas();
            canvas.resetLimit();
            canvas.setBitmap(bitmap);
            if (mContext != null) {
                // The background is filled only when a context exists; otherwise the bitmap stays
                // transparent.
                canvas.drawColor(mContext.getColor(R.color.notepad_main_edit_color));
            }
            // A range shorter than the width is centred vertically. With width 1000, start 3000
            // and end 3400, the span is 400 and the offset is (1000 - 400) / 2 = 300, so the
            // canvas moves up 2700 and the range sits at 300 to 700. A longer range is aligned to
            // its start and cut off at the bottom.
            if (endPoint - startPoint < width) {
                canvas.translate(0, -(startPoint - (width - (endPoint - startPoint)) / 2));
            } else {
                canvas.translate(0, -startPoint);
            }
            // Elements are drawn first and the handwriting canvas on top; an index error while
            // drawing is logged and the partly drawn bitmap is still returned.
            try {
                elementsContainer.draw(canvas);
                graffitiView.draw(canvas);
            } catch (ArrayIndexOutOfBoundsException e) {
                AppLog.e("DisplayPolicy",
                        "getListGraffitiBitmap draw bitmap is ArrayIndexOutOfBoundsException");
            }

            return bitmap;
        }

        /**
         * hasContent.
         *
         * @param ignoreEmptyText ignore empty text.
         * @return bool.
         */
        @Override
        public boolean hasContent(boolean ignoreEmptyText) {
            // With ignoreEmptyText true, any change counts. With false, the canvas must also hold
            // strokes, so changes that end in an empty canvas return false.
            return ignoreEmptyText ? graffitiView.isChanged()
                    : (graffitiView.isChanged() && !graffitiView.isEmpty());
        }

        /**
         * isGraffitiEmpty.
         *
         * @return boolean value.
         */
        @Override
        public boolean isGraffitiEmpty() {
            // No null check, so bindView must have run.
            return this.graffitiView.isEmpty();
        }

        // From paint

        /**
         * hideHandwritingViews.
         */
        @Override
        public void hideHandwritingViews() {
            // Hides the lined background, brush panel, toolbar and eraser panel, but leaves the
            // handwriting canvas's own visibility unchanged.
            handWritingBackground.setVisibility(View.GONE);
            brushColorStroke.setVisibility(View.GONE);
            guideLayout.setVisibility(View.GONE);
            eraseLayout.setVisibility(View.GONE);
        }

        // Does nothing before bindView.
        @Override
        public void showGraffiti() {
            if (graffitiView != null) {
                graffitiView.show();
            }
        }

        /**
         * Binds the views of the given content view.
         */
        @Override
        public View bindView(NoteContentView root) {

            // Must run before the methods that use views: it fills every view field from the given
            // root and returns that same root.
            mContext = root.getContext();

            rootView = root;
            reminderContainer = (LinearLayout) rootView.findViewById(R.id.note_reminders_container);
            reminderHeaderContainer = (LinearLayout) rootView.findViewById(
                    R.id.note_reminders_header_view_container);
            scrollView = (NoteEditorScrollView) rootView.findViewById(
                    R.id.note_content_container_scrollview);

            handWritingBackground = (HandWritingBackgroud) rootView.findViewById(R.id.hw_background);
            // The lined background starts hidden; showGuide shows it again in mode 3 when lines
            // are on.
            handWritingBackground.setVisibility(View.GONE);
            frameLayout = (FrameLayout) rootView.findViewById(R.id.frame_layout);
            brushColorStroke = (GraffitiColorStrokeContainer) rootView.findViewById(
                    R.id.brush_color_stroke);
            // Brush colour and stroke choices come back to this object through setPaintColor and
            // setPaintStroke.
            brushColorStroke.setPaintStyle(this);
            guideLayout = (GuideLinearLayout) rootView.findViewById(R.id.guide_container);
            eraseLayout = (EraseLinearLayout) rootView.findViewById(R.id.erase_container);
            guideCloseView = rootView.findViewById(R.id.guide_close);
            guideCloseView.setOnClickListener(new GraffitiCloseClickListener(this));

            brushView = guideLayout.findViewById(R.id.brush);
            // The brush starts as the selected tool.
            brushView.setSelected(true);

            View eraseView = guideLayout.findViewById(R.id.erase);
            undoView = guideLayout.findViewById(R.id.undo);
            redoView = guideLayout.findViewById(R.id.redo);
            rubberAllView = (TextView) eraseLayout.findViewById(R.id.rubber_all);
            // Erase-all starts disabled until setEraserMode turns it on.
            rubberAllView.setEnabled(false);
            graffitiView = (HwGraffitiView) rootView.findViewById(R.id.graffiti_view);
            // Links the canvas and presenter both ways and makes this object the receiver of
            // canvas events such as setState and setEraserMode.
            graffitiView.setBackGroundPageBottom(handWritingBackground);
            graffitiView.setOnPaintDraw(this);
            graffitiView.setGraffitiPresentor(presentor);
            presentor.setGraffitiView(graffitiView);

            // 记事内容布局
            elementsContainer = (LinearLayout) rootView.findViewById(R.id.note_elements_container);

            // Created here but only ever posted through postHandler; cancelScroll removes it
            // again.
            scrollRunnable = new GraffitiShowRunnable(this);

            graffitiView.setShowOrHideGraffitiView(new GraffitiVisibilityListener(this));
            rubberAllView.setOnClickListener(new ShowMenuClickListener(this));
            brushView.setOnClickListener(new PaintSelectClickListener(this, eraseView));
            // 橡皮
            eraseView.setOnClickListener(new EraseSelectClickListener(this));
            View lineView = guideLayout.findViewById(R.id.line);
            // The line guide setting is stored by the canvas; any nonzero stored value means on,
            // and the default 0 means off.
            showLine = graffitiView.getPreference("showLine", 0) != 0;
            lineView.setSelected(showLine);
            lineView.setOnClickListener(new LineToggleClickListener(this, lineView));
            undoView.setOnClickListener(new UndoClickListener(this));
            // Nothing to undo or redo yet; setState updates both buttons later.
            undoView.setEnabled(false);
            redoView.setEnabled(false);
            redoView.setOnClickListener(new RedoClickListener(this));

            // The saved colour index defaults to 4 and the stroke to 0. setBrushBackground maps 4
            // to the deep blue selector, and the panel gets the same values so its selection
            // matches the canvas.
            int defaultColor = graffitiView.getPreference("paintColor", 4);
            int defaultStroke = graffitiView.getPreference("paintStroke", 0);
            graffitiView.setPaintColor(defaultColor);
            graffitiView.setPaintStroke(defaultStroke);
            setBrushBackground(defaultColor);
            brushColorStroke.selectDefaults(defaultColor, defaultStroke);
            // Touches on the scroll view go through EditTextTouchForwarder, which holds this
            // instance.
            scrollView.setOnTouchListener(new EditTextTouchForwarder(this));
            tagTimeView = rootView.findViewById(R.id.tag_time);
            dateText = (TextView) rootView.findViewById(R.id.notecontent_date_text);
            // The date label starts without touch focus; clearFocus turns it on to take focus away
            // from editors.
            dateText.setFocusableInTouchMode(false);
            return rootView;
        }

        /**
         * set secondaryCallback.
         *
         * @param secondaryCallback secondaryCallback.
         */
        @Override
        public void setSecondaryCallback(RefreshListener secondaryCallback) {
            this.secondaryCallback = secondaryCallback;
        }

        /**
         * set primaryCallback.
         *
         * @param primaryCallback primaryCallback.
         */
        @Override
        public void setPrimaryCallback(NoteRefreshListener primaryCallback) {
            this.primaryCallback = primaryCallback;
        }

        /**
         * cancel the scrollRunnable.
         */
        public void cancelScroll() {
            // postHandler is never assigned in this class, so both null checks make the call do
            // nothing until the handler and runnable exist.
            if (postHandler != null && scrollRunnable != null) {
                postHandler.removeCallbacks(scrollRunnable);
            }
        }

        // Separates reminders from other elements and syncs each group against what is shown. A
        // null list is ignored; an empty list removes every reminder and element.
        @Override
        @SuppressWarnings("checkstyle:NestedIfDepth")
        public void updateElements(List<NoteElement> updateElements) {
            if (updateElements == null) {
                return;
            }

            // A working copy, so removing reminders leaves the caller's list unchanged.
            List<NoteElement> elementList = new ArrayList<>(updateElements);

            List<ReminderElement> tempReminders = new ArrayList<>();
            int size = updateElements.size();
            int i = 0;
            for (i = 0; i < size; i++) {
                NoteElement e = updateElements.get(i);
                if (e.getType() == NoteElement.Type.Reminder) {
                    tempReminders.add((ReminderElement) updateElements.get(i));
                }
            }

            int len = tempReminders.size();
            for (i = 0; i < len; i++) {
                // List.remove(Object) drops the first equal entry, so each reminder is taken out
                // of the copy once.
                elementList.remove(tempReminders.get(i));
            }

            // Reminders go to the reminder container and the rest to the elements container, each
            // through its own diff.
            syncReminders(tempReminders);
            syncElements(elementList);
        }

        /**
         * is var noteElement requestFocus.
         *
         * @param noteElement noteElement.
         */
        @Override
        public boolean requestElementFocus(NoteElement noteElement) {
            // Turns off touch focus on the date label, which clearFocus may have turned on;
            // returns false for a null element.
            dateText.setFocusableInTouchMode(false);
            return noteElement != null && noteElement.requestFocus();
        }

        /**
         * indexOfElement in elements list.
         *
         * @param e element.
         * @return index
         */
        private int indexOfElement(NoteElement e) {
            // Uses equals through List.indexOf; returns -1 for null or when the element is not in
            // the list.
            return e == null ? -1 : elements.indexOf(e);
        }

        /**
         * setPaintColor.
         *
         * @param color paint color.
         */
        @Override
        public void setPaintColor(int color) {
            // Keeps the brush button's background in step with the canvas colour.
            setBrushBackground(color);
            graffitiView.setPaintColor(color);
        }

        private void setBrushBackground(int color) {
            // Maps colour index 0 to 6 to a brush selector: 0 red, 1 yellow, 2 green, 3 blue, 4
            // deep blue, 5 purple, 6 black. Any other index leaves the background as it was.
            switch (color) {
                case 0:
                    brushView.setBackground(mContext.getDrawable(R.drawable.note_red_brush_selector));
                    break;
                case 1:
                    brushView.setBackground(
                            mContext.getDrawable(R.drawable.note_yellow_brush_selector));
                    break;
                case 2:
                    brushView.setBackground(
                            mContext.getDrawable(R.drawable.note_green_brush_selector));
                    break;
                case 3:
                    brushView.setBackground(mContext.getDrawable(R.drawable.note_blue_brush_selector));
                    break;
                case 4:
                    brushView.setBackground(
                            mContext.getDrawable(R.drawable.note_deepblue_brush_selector));
                    break;
                case 5:
                    brushView.setBackground(
                            mContext.getDrawable(R.drawable.note_purple_brush_selector));
                    break;
                case 6:
                    brushView.setBackground(
                            mContext.getDrawable(R.drawable.note_black_brush_selector));
                    break;
                default:
            }
        }

        /**
         * setPaintStroke.
         *
         * @param stroke paint stroke.
         */
        @Override
        public void setPaintStroke(int stroke) {
            graffitiView.setPaintStroke(stroke);
        }

        // From Erase

        /**
         * clearCanvas.
         */
        @Override
        public void clearCanvas() {
            // Closes both panels only when their visibilities differ, for example brush shown and
            // eraser gone; when both are hidden, or both shown, nothing changes.
            if (eraseLayout.getVisibility() != brushColorStroke.getVisibility()) {
                eraseLayout.setVisibility(View.GONE);
                brushColorStroke.setVisibility(View.GONE);
            }
        }

        // From Graffiti
        /**
         * hasContent.
         *
         * @return bool.
         */
        @Override
        public boolean hasContent() {
            // Here content means an open panel: true while either the eraser or the brush colour
            // panel is visible.
            return eraseLayout.getVisibility() == View.VISIBLE
                    || brushColorStroke.getVisibility() == View.VISIBLE;
        }

        /**
         * showUndoRedo.
         *
         * @param undo show undo.
         * @param redo show redo.
         */
        @Override
        public void setState(boolean undo, boolean redo) {
            // Called back by the canvas as its undo and redo stacks change.
            undoView.setEnabled(undo);
            redoView.findViewById(R.id.redo).setEnabled(redo);
        }

        /**
         * setEraserMode.
         *
         * @param isAll is all.
         */
        @Override
        public void setEraserMode(boolean isAll) {
            rubberAllView.setEnabled(isAll);
        }

        /**
         * set showGuide;
         *
         * @param setResetTouch set reset touch.
         */
        @Override
        public void showGuide(boolean setResetTouch) {
            // Before bindView there are no views to show.
            if (graffitiView == null) {
                return;
            }

            if (setResetTouch) {
                // Optionally clears the presenter's touch tracking before the toolbar appears.
                presentor.resetTouchState();
            }

            // Both sub-panels close first, so the guide always opens with them hidden.
            brushColorStroke.setVisibility(View.GONE);
            eraseLayout.setVisibility(View.GONE);
            // Only in mode 3 is the toolbar shown with a fade-in; the lined background follows
            // showLine, and guideStatus 0 is stored on the canvas.
            if (mode == 3) {
                handWritingBackground.setVisibility(showLine ? View.VISIBLE : View.GONE);
                guideLayout.setVisibility(View.VISIBLE);
                graffitiView.putPreference("guideStatus", 0);

                Animation fadeInAnimation = AnimationUtils.loadAnimation(
                        mContext, R.anim.graffiti_alpha_open);
                guideLayout.startAnimation(fadeInAnimation);
                // Clears any pending scroll request and trims the canvas pages to the root height
                // minus the date tag height.
                scrollRequested = false;
                graffitiView.trimPages(rootView.getHeight() - tagTimeView.getHeight());
            } else {
                handWritingBackground.setVisibility(View.GONE);
                brushColorStroke.setVisibility(View.GONE);
            }
            // In any mode, brush becomes the selected tool, the eraser is deselected and paint 1
            // is set on the canvas.
            brushView.setSelected(true);
            guideLayout.findViewById(R.id.erase).setSelected(false);
            graffitiView.setPaint(1);
        }

        /**
         * set the graphiti view text.
         *
         * @param text string.
         * @param mode mode.
         */
        @Override
        public void setModeWithText(String text, int mode) {
            // The mode is stored and passed to both the canvas and the scroll view before the text
            // is handled.
            this.mode = mode;
            graffitiView.setMode(this.mode);
            scrollView.setMode(this.mode);
            // Hides the canvas when the hosting activity does not support handwriting; a
            // non-activity context skips this check.
            if (mContext instanceof Activity && !NotepadUtils.isGraffitiSupported((Activity) mContext)) {
                graffitiView.setVisibility(View.GONE);
            }
            // With saved text, the canvas is hidden while the presenter loads it; a null text
            // leaves the canvas visibility unchanged.
            if (text != null) {
                graffitiView.setVisibility(View.GONE);
                presentor.loadGraffiti(text);
            }
        }

        /**
         * set mode.
         *
         * @param mode mode.
         */
        @Override
        public void setMode(int mode) {
            // Stores the mode even before bindView; the view updates are skipped until the canvas
            // exists.
            this.mode = mode;
            if (graffitiView == null) {
                return;
            }
            scrollView.setMode(this.mode);
            graffitiView.setMode(this.mode);
            // In mode 1, or when the canvas holds no strokes, the toolbar and both panels are
            // hidden.
            if (this.mode == 1 || graffitiView.isEmpty()) {
                guideLayout.setVisibility(View.GONE);
                eraseLayout.setVisibility(View.GONE);
                brushColorStroke.setVisibility(View.GONE);
            }
        }

        // Puts e at index in elements and, for most elements, its view at the same child index in
        // the container; a null element or an index outside 0..size is ignored.
        private void placeElementAt(NoteElement e, int index) {
            if (e == null || index > elements.size() || index < 0) {
                return;
            }
            // An attachment whose content string contains graffiti is inserted into the list only;
            // no view is added to the container and no margin is set.
            if (e.getType() == NoteElement.Type.Attachment && !TextUtils.isEmpty(
                    e.getContentString()) && e.getContentString().contains("graffiti")) {
                elements.add(index, e);
            } else {
                int i = indexOfElement(e);
                // Already at the target index: nothing happens, not even a margin update.
                if (i == index) {
                    return;
                }
                View v = e.getDisplayView(mContext);

                if (e.getType() == NoteElement.Type.Bullet) {
                    // Bullet views get ConsumeTouchListener, which takes their touch events.
                    v.setOnTouchListener(new ConsumeTouchListener());
                }

                // When moving forward, removing e first shifts the later items down one, so the
                // target index drops by one. With [A, B, C] and A placed at 2, i is 0, the index
                // becomes 1, and the list ends as [B, A, C].
                if (i != -1) {
                    if (index > i) {
                        index--;
                    }
                    elements.remove(e);

                    // Detaches the old view so it can be added again at the new position.
                    if (v.getParent() != null) {
                        elementsContainer.removeView(v);
                    }
                }
                elements.add(index, e);
                // The top margin depends on the element just before, so it is set only after
                // insertion.
                updateMarginTop(e);

                // Rebuilds the layout params as LinearLayout params that keep the existing
                // margins, so params from another parent type fit the container.
                ViewGroup.LayoutParams layoutparam = v.getLayoutParams();
                if (layoutparam != null && layoutparam instanceof ViewGroup.MarginLayoutParams) {
                    v.setLayoutParams(new LinearLayout.LayoutParams(
                            (ViewGroup.MarginLayoutParams) layoutparam));
                }
                // When list and container counts differ, the add can fail; that failure is logged
                // with the list size and index, and the element stays in the list.
                try {
                    elementsContainer.addView(v, index);
                } catch (IndexOutOfBoundsException e1) {
                    AppLog.w("DisplayPolicy", "placeNoteElementAtIndex -> size = "
                            + elements.size() + " index = " + index);
                }
            }
        }

        // Sets the view's top padding from the types of e and the element before it; the first
        // element, and pairs with no rule, get the text-to-text value.
        private void updateMarginTop(NoteElement e) {
            int i = indexOfElement(e);
            // i为index.getindex 表示element在列表中的位置
            final int textTextMarginTop = 0;
            final int bulletBulletMarginTop = 2;
            final int textBulletMarginTop = 1;
            final int textAttachmentMarginTop = 3;
            final int attachmentAttachmentMarginTop = 4;
            final int bulletAttachmentMarginTop = 5;
            int createType = textTextMarginTop;
            // Pairs are symmetric: Bullet after Text and Text after Bullet both use the
            // text-bullet dimension, Bullet after Bullet uses its own, and Text after Text keeps
            // the default.
            if (i > 0) {
                NoteElement.Type preType = elements.get(i - 1).getType();
                NoteElement.Type nowType = e.getType();
                if (preType == nowType && preType == NoteElement.Type.Bullet) {
                    createType = bulletBulletMarginTop;
                } else if (nowType == NoteElement.Type.Text
                        && preType == NoteElement.Type.Bullet
                        || nowType == NoteElement.Type.Bullet
                        && preType == NoteElement.Type.Text) {
                    createType = textBulletMarginTop;
                } else if (nowType == NoteElement.Type.Text
                        && preType == NoteElement.Type.Attachment
                        || nowType == NoteElement.Type.Attachment
                        && preType == NoteElement.Type.Text) {
                    createType = textAttachmentMarginTop;
                } else if (nowType == NoteElement.Type.Attachment
                        && preType == NoteElement.Type.Attachment) {
                    createType = attachmentAttachmentMarginTop;
                } else if (nowType == NoteElement.Type.Bullet
                        && preType == NoteElement.Type.Attachment
                        || nowType == NoteElement.Type.Attachment
                        && preType == NoteElement.Type.Bullet) {
                    createType = bulletAttachmentMarginTop;
                }
            }
            int margin;
            // Each pair code selects one dimension resource; the default branch repeats the
            // text-to-text value.
            switch (createType) {
                case textTextMarginTop:
                    margin = mContext.getResources().getDimensionPixelSize(
                            R.dimen.notecontent_text_text_margin_top);
                    break;
                case bulletBulletMarginTop:
                    margin = mContext.getResources().getDimensionPixelSize(
                            R.dimen.notecontent_bullet_bullet_margin_top);
                    break;
                case bulletAttachmentMarginTop:
                    margin = mContext.getResources().getDimensionPixelSize(
                            R.dimen.notecontent_attachment_bullet_margin_top);
                    break;
                case textBulletMarginTop:
                    margin = mContext.getResources().getDimensionPixelSize(
                            R.dimen.notecontent_text_bullet_margin_top);
                    break;
                case textAttachmentMarginTop:
                    margin = mContext.getResources().getDimensionPixelSize(
                            R.dimen.notecontent_text_attachment_margin_top);
                    break;
                case attachmentAttachmentMarginTop:
                    margin = mContext.getResources().getDimensionPixelSize(
                            R.dimen.notecontent_attachment_attachment_margin_top);
                    break;
                default:
                    margin = mContext.getResources().getDimensionPixelSize(
                            R.dimen.notecontent_text_text_margin_top);
                    break;
            }
            View v = e.getDisplayView(mContext);
            // NoteTextView views are skipped; other views get the new top padding only when it
            // differs from the current one, keeping start, end and bottom padding.
            if (margin != v.getPaddingTop() && !(v instanceof NoteTextView)) {
                v.setPaddingRelative(v.getPaddingStart(), margin, v.getPaddingEnd(),
                        v.getPaddingBottom());
            }
        }

        /**
         * clearFocus.
         */
        @Override
        public void clearFocus() {
            // Hides the soft keyboard and moves focus to the date label, which is normally not
            // touch-focusable, so no editor keeps focus.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(dateText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // 日期获得焦点时保持当前滑动位置
            final int y = scrollView.getScrollY();
            // Giving a view focus can scroll the scroll view, so the offset saved just before is
            // put back afterwards.
            dateText.setFocusableInTouchMode(true);
            // An index error during requestFocus is only logged; the scroll offset is still
            // restored.
            try {
                dateText.requestFocus();
            } catch (IndexOutOfBoundsException e1) {
                AppLog.e("DisplayPolicy", "IndexOutOfBounds when request focus");
            }
            scrollView.scrollTo(0, y);
        }

        /**
         * requestGraffitiFocus.
         */
        @Override
        public void requestGraffitiFocus() {
            // The canvas is made focusable first, because requestFocus does nothing on a view that
            // cannot take focus.
            if (graffitiView != null) {
                graffitiView.setFocusable(true);
                graffitiView.setFocusableInTouchMode(true);
                graffitiView.requestFocus();
            }
        }

        /**
         * show the given time in the date view.
         *
         * @param dateTime date time.
         */
        @Override
        public void setDate(long dateTime) {
            // Today's times show only the time, inside the today string resource; other days show
            // abbreviated month, date and time. If mContext is null on today's date, the label
            // gets the empty initial value.
            String time = "";
            if (DateUtils.isToday(dateTime)) {
                String shortDateStr = NotePadDateUtils.formatDateTime(mContext, dateTime,
                        DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_CAP_AMPM
                                | DateUtils.FORMAT_SHOW_TIME);
                if (mContext != null) {
                    time = String.format(mContext.getString(R.string.text_time_tag_today),
                            shortDateStr);
                }
            } else {
                time = NotePadDateUtils.formatDateTime(mContext, dateTime,
                        DateUtils.FORMAT_ABBREV_MONTH
                                | DateUtils.FORMAT_CAP_AMPM
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_TIME);
            }
            dateText.setText(time);
        }

        /**
         * set the date show can get focus or can't get focus.
         *
         * @param setCanGetFocus set can get focus.
         */
        @Override
        public void setDateFocusable(boolean setCanGetFocus) {
            // The flag is inverted: passing true makes the date label unfocusable, and passing
            // false makes it focusable in both modes.
            dateText.setFocusable(!setCanGetFocus);
            dateText.setFocusableInTouchMode(!setCanGetFocus);
        }

        // Compares the shown reminders with inputReminders in the same way syncElements does for
        // elements, and rebuilds the header row of recommend views from scratch on every call.
        @SuppressWarnings({"checkstyle:NestedIfDepth", "checkstyle:ReturnCount"})
        private void syncReminders(List<ReminderElement> inputReminders) {
            int currentSize = reminders.size();
            View v;
            ReminderElement e;

            // Header views are cleared every time and added again below from createRecommendView.
            reminderHeaderContainer.removeAllViews();

            // The container is shown only when there is at least one reminder; with none, the
            // header row is hidden as well.
            if (inputReminders.size() > 0) {
                reminderContainer.setVisibility(View.VISIBLE);
            } else {
                reminderContainer.setVisibility(View.GONE);
                reminderHeaderContainer.setVisibility(View.GONE);
            }

            // Nothing shown yet: clear the container and append every reminder in order.
            if (currentSize == 0) {
                reminderContainer.removeAllViews();
                int size = inputReminders.size();
                for (int j = 0; j < size; j++) {
                    placeReminderAt(inputReminders.get(j), reminders.size());
                    v = inputReminders.get(j).createRecommendView(mContext);
                    if (v != null) {
                        reminderHeaderContainer.setVisibility(View.VISIBLE);
                        reminderHeaderContainer.addView(v);
                    }
                }
            } else if (inputReminders.size() == 0) {
                // Empty input clears both the views and the list.
                reminderContainer.removeAllViews();
                reminders.clear();
            } else {
                int size = inputReminders.size();
                int m;
                int i = -1;
                for (int j = 0; j < size; j++) {
                    e = inputReminders.get(j);
                    m = reminders.indexOf(e);
                    v = e.createRecommendView(mContext);
                    if (v != null) {
                        reminderHeaderContainer.setVisibility(View.VISIBLE);
                        reminderHeaderContainer.addView(v);
                    }
                    // m equal to j means the reminder is already in place; -1 means it is new and
                    // is inserted at j; m above j means the reminders from j to m - 1 are gone, so
                    // they are removed and the same j is checked again.
                    if (m == j) {
                        // position unchanged
                    } else if (m == -1) {
                        placeReminderAt(e, j);
                    } else if (m > j) {
                        int tmp = m;
                        for (int k = tmp - 1; k >= j; k--) {
                            // A stale index ends the whole sync at once, leaving later reminders
                            // and trailing items as they are.
                            if (k < 0 || k >= reminders.size()) {
                                return;
                            }

                            reminders.remove(k);
                            reminderContainer.removeViewAt(k);
                        }

                        // Repeats the same input index now that the matched reminder has moved
                        // down to j.
                        j--;
                    }
                    // i tracks the last input index handled; everything shown after it is removed
                    // below.
                    i = j;
                }
                // Removes from the end back to i + 1; if input items were handled but i is still
                // -1, every shown reminder goes.
                for (m = reminders.size() - 1; m > i; m--) {
                    if (m < 0 || m >= reminders.size()) {
                        return;
                    }
                    reminders.remove(m);
                    reminderContainer.removeViewAt(m);
                }
            }
        }

        // Moves or inserts reminder e at index in both reminders and reminderContainer, adjusting
        // a forward move by one as placeElementAt does; a null reminder or an index outside
        // 0..size is ignored.
        @SuppressWarnings({"checkstyle:OverloadMethodsDeclarationOrder",
                "checkstyle:ReturnCount"})
        private void placeReminderAt(ReminderElement e, int index) {
            if (e == null || index > reminders.size() || index < 0) {
                return;
            }
            int i = reminders.indexOf(e);

            if (i == index) {
                return;
            }

            // mReminder is set right after, so it holds the Reminder of the last reminder placed,
            // even when that reminder only moved.
            View v = e.getDisplayView(mContext);

            // pass the reminder info
            mReminder = e.getReminder();
            if (i != -1) {
                if (index > i) {
                    index--;
                }
                reminders.remove(e);
                if (v.getParent() != null) {
                    reminderContainer.removeView(v);
                }
            }

            reminders.add(index, e);

            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                v.setLayoutParams(
                        new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams));
            }

            // Unlike placeElementAt, a failed add here is not caught.
            reminderContainer.addView(v, index);
        }

        // Brings elements and the container in line with elementList in one pass. Example: shown
        // [A, B, C], new [A, C]. A matches at 0; C is found at 2, so B at 1 is removed and C is
        // checked again, now at 1; nothing follows, so [A, C] is left.
        private void syncElements(List<NoteElement> elementList) {
            int i = -1;
            int m;
            // Empty display: clear the container and append each element at the end.
            if (elements.size() == 0) {
                elementsContainer.removeAllViews();
                int size = elementList.size();
                for (int j = 0; j < size; j++) {
                    placeElementAt(elementList.get(j), elements.size());
                }
            } else {
                int size = elementList.size();
                for (int j = 0; j < size; j++) {
                    NoteElement e = elementList.get(j);
                    m = elements.indexOf(e);
                    // In place already, but the element before it may have changed, so the margin
                    // is worked out again.
                    if (m == j) {
                        updateMarginTop(e);
                    } else if (m == -1) {
                        // New element: inserted at j. With shown [A, C] and new [A, B, C], B goes
                        // in at 1 and C then matches at 2.
                        placeElementAt(e, j);
                    } else if (m > j) {
                        // remove the elements in front of the moved one
                        for (int k = m - 1; k >= j; k--) {
                            // Removes from the back so lower indexes stay valid during the loop.
                            removeElementAt(k);
                        }
                        j--;
                    }
                    i = j;
                }
                // Removes everything shown after the last handled index; with an empty input i
                // stays -1 and every element is removed.
                for (m = elements.size() - 1; m > i; m--) {
                    removeElementAt(m);
                }
            }
        }

        // Removes the list entry and the container child at the same index; an index outside the
        // list is ignored.
        private void removeElementAt(int index) {
            if (index >= 0 && index < elements.size()) {
                elements.remove(index);
                elementsContainer.removeViewAt(index);
            }
        }

        // Shows at most the first 15 elements now and the full list 200 ms later on the main
        // thread: with 40 elements, 15 go in at once and all 40 follow. With 15 or fewer, the list
        // is applied once and nothing is posted.
        @Override
        public void updateElementsDelayed(List<NoteElement> updateElements) {
            if (updateElements == null) {
                return;
            }
            List<NoteElement> elementList1;
            final int minItems = 15;
            boolean doMore = false;
            if (updateElements.size() > minItems) {
                // subList is a view of the caller's list, not a copy; updateElements copies it
                // before changing anything.
                elementList1 = updateElements.subList(0, minItems);
                doMore = true;
            } else {
                elementList1 = updateElements;
            }

            updateElements(elementList1);

            if (doMore) {
                // Captures now whether the date label had focus and passes that along with the
                // deferred update.
                boolean focused = dateText != null && dateText.isFocused();
                mHandler.postDelayed(new DeferredApplyRunnable(this, updateElements, focused), 200);
            }
        }

        /**
         * 计算打印的总页码.
         *
         * @param printSize 打印模式.
         * @param attributes 打印属性.
         * @return 总页码
         */
        @Override
        public int computePageCount(Rect printSize, PrintAttributes attributes) {
            // Counts pages by running a PrintPager built from the page size over the scroll view's
            // first child; returns 0 when that child is missing or has no width yet.
            int count = 0;
            ViewGroup container = scrollView;
            View view = container.getChildAt(0);
            if (view != null && view.getWidth() > 0) {
                printer = new PrintPager(printSize, view, attributes);

                count = printPages();
                AppLog.i("DisplayPolicy", "computePrintPageCount: " + count);
            }
            return count;
        }

        /**
         * printTo.
         *
         * @param doc doc.
         * @param ranges pages ranges.
         * @param attributes attributes.
         */
        @Override
        @SuppressWarnings("checkstyle:NestedForDepth")
        public void printTo(PrintedPdfDocument doc, PageRange[] ranges, PrintAttributes attributes) {
            // When the print date colour differs from the screen one, it switches the date label,
            // the numbered indent spans and, for an expired reminder, the location and time labels
            // to print colours, then draws the content into the PDF for the given ranges.
            ViewGroup container = scrollView;
            View view = container.getChildAt(0);
            if (view != null && view.getWidth() > 0) {
                // switch to the print colors when they differ
                int textColorNormal = mContext.getResources().getColor(R.color.notecontent_date_text_color);
                int textColorPrint = mContext.getResources().getColor(
                        R.color.notecontent_date_text_color_print);
                if (textColorNormal != textColorPrint) {
                    TextView date = (TextView) view.findViewById(R.id.notecontent_date_text);
                    date.setTextColor(mContext.getResources().getColor(
                            R.color.notecontent_date_text_color_print));
                    NumberIndentSpan.setColor(mContext.getResources().getColor(
                            R.color.text_todo_default_print));
                    LinearLayout reminderContainer = (LinearLayout) view.findViewById(
                            R.id.note_reminders_container);
                    TextView location = (TextView) reminderContainer.findViewById(
                            R.id.content_location);
                    TextView time = (TextView) reminderContainer.findViewById(R.id.content_time);
                    boolean isTimeOut;
                    // mReminder comes from placeReminderAt, so the expiry check uses the last
                    // reminder placed.
                    isTimeOut = Reminder.isExpired(mContext, mReminder);
                    // Missing labels are logged, and the grey colour is then skipped.
                    if (location == null || time == null) {
                        AppLog.e("DisplayPolicy",
                                "test the method printReminder : if the TextView is null , "
                                        + "location = " + location + ",time = " + time);
                    }

                    if (isTimeOut && location != null && time != null) {
                        location.setTextColor(mContext.getResources()
                                .getColor(R.color.emui_color_gray_7));
                        time.setTextColor(mContext.getResources()
                                .getColor(R.color.emui_color_gray_7));
                    }
                }
                // A new pager bound to the document replaces the field; printPages uses it and
                // sets it back to null.
                printer = new PrintPager(doc, view, ranges, attributes);
                printPages();
            }
        }

        // Runs one pass with the current printer and returns its page count; printer is null again
        // afterwards, whether the pass ends normally, stops on a page error or throws.
        private int printPages() {
            try {
                // 从第一页开始
                printer.cvyd = 0;
                // Resets the pager to the top of page 1 with the whole page height left.
                printer.remainingHeight = printer.pageHeight - printer.cvyd;
                printer.cvy = 0;
                printer.pcount = 1;
                // A PDF page is started here only when the pager has a document and page 1 is in
                // the requested ranges.
                if (printer.document != null && printer.isPageInRange()) {
                    printer.currentPage = printer.document.startPage(printer.pcount);
                    if (printer.currentPage == null) {
                        AppLog.e("DisplayPolicy", "null page at index: " + printer.pcount);
                        // A null page ends the pass; the catch below logs it and still returns the
                        // page count reached so far.
                        throw new CanNotStartNewPageException("failed to start page at: "
                                + printer.pcount);
                    }
                    printer.pageCanvas = PrintPager.prepareCanvas(printer.currentPage,
                            printer.scale, printer.cvy);
                }
                // The header height goes in as the first range, before any element.
                computeTop();
                printElements();
            } catch (CanNotStartNewPageException e) {
                AppLog.w("DisplayPolicy", "printSelfInner can not start new page");
            } catch (RuntimeException | Error e) {
                printer.finish();
                printer = null;
                throw e;
            }
            printer.finish();
            int pageCount = printer.pcount;
            printer = null;
            return pageCount;
        }

        // Height above the first element: the element container's top, plus the date tag when it
        // is the first child of a RelativeLayout print container, plus a recording view found at
        // child 1 of child 2. With a printer, that total is added as one range; without one, as in
        // createWatermarkBitmap, only the container's top is returned.
        private int computeTop() {
            // add for page top title
            int top = elementsContainer.getTop();

            if (printer != null) {
                if (printer.container != null && printer.container instanceof RelativeLayout) {
                    RelativeLayout rl = (RelativeLayout) printer.container;
                    int count = rl.getChildCount();
                    if (count > 0) {
                        View tag = rl.getChildAt(0);
                        if (tag.getId() == R.id.tag_time) {
                            top += tag.getHeight();
                        }
                    }
                    if (count > 2) {
                        View container = rl.getChildAt(2);
                        if (container instanceof LinearLayout) {
                            LinearLayout ll = (LinearLayout) container;
                            if (ll.getChildCount() > 1) {
                                View reminder = ll.getChildAt(1);

                                if (reminder instanceof RelativeLayout) {
                                    RelativeLayout reminderRl = (RelativeLayout) reminder;
                                    if (reminderRl.getChildAt(0) != null) {
                                        if (reminderRl.getChildAt(0).getId()
                                                == R.id.ll_recording_view) {
                                            top += reminderRl.getHeight();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                printer.drawRange(top, 1);
            }
            return top;
        }

        // Adds each element to the pager, splitting text by lines and placing attachments by fit
        // rules. When the canvas has strokes, elements are only summed and the total goes in as a
        // single block after the loop.
        private void printElements() {
            int len = elements.size();
            boolean hasGraffiti = !graffitiView.isEmpty();
            if (hasGraffiti) {
                // Resets the canvas page indexes before printing handwriting.
                resetGraffiti();
            }
            NoteElement element;
            int top = 0;
            final float topScaleLand = 0.3f;
            final float topScalePort = 0.5f;
            // topScale is 0.3 in landscape and 0.5 in portrait, and topHeight is the page height
            // divided by it: for a 1000 px portrait page, 2000 px.
            float topScale = printer.landscape ? topScaleLand : topScalePort;
            final float halfPag = 2.0f;
            float topHeight = (printer.pageHeight /topScale);
            for (int i = 0; i < len; i++) {
                element = elements.get(i);

                // get display view
                View view = element.getDisplayView(mContext);
                int viewHeight = view.getHeight();
                // Running total of element heights, used for the handwriting block after the loop.
                top += viewHeight;
                if (!hasGraffiti) {
                    // An element that fits in the space left goes in whole.
                    if (viewHeight <= printer.remainingHeight) {
                        printer.drawRange(viewHeight, 0);
                        continue;
                    }

                    // The fraction of the element that fits on this page, used by the attachment
                    // case: 400 px left and an 800 px element give 0.5.
                    float ratio = (float) printer.remainingHeight / (float) viewHeight;
                    switch (element.getType()) {
                        case Bullet: {
                            ViewGroup bullet = (ViewGroup) element.getDisplayView(mContext);
                            // 获取记事项的view
                            TextView editText = findEditText(bullet);
                            // 获取checkbox
                            CompoundButton checkBox = findCompoundButton(bullet);

                            // A bullet is split by text lines, but its first chunk is kept at
                            // least as tall as the checkbox; without both child views it adds
                            // nothing.
                            if (editText != null && checkBox != null) {
                                // 设置view顶部边距
                                addTopPadding(bullet);

                                // 获取checkbox的bottom
                                int firstLineBottom = checkBox.getBottom();
                                // 获取记事项的行数
                                int lineCount = editText.getLineCount();
                                // 获取行的边界
                                Rect lineBound = printer.tempRect;
                                // 遍历每一行
                                int lineHeight;
                                for (int j = 0; j < lineCount; j++) {
                                    printer.checkPageBoundary();
                                    // 获取该行边界
                                    editText.getLineBounds(j, lineBound);
                                    // 获取高度
                                    lineHeight = lineBound.height();

                                    int lineHeightTmp = lineHeight;

                                    // Only the first chunk includes the text's top padding.
                                    if (j == 0) {
                                        // view距离顶部的高度（包含paddingTop）
                                        lineHeightTmp += editText.getTotalPaddingTop();
                                    }
                                    // 如果是第一行，特殊处理
                                    if (j == 0) {
                                        // Extends the first chunk line by line while the checkbox
                                        // still reaches below the current line; if it reaches
                                        // below every line, the chunk becomes the checkbox height.
                                        while (j < lineCount && firstLineBottom > lineBound.bottom
                                                && j < lineCount - 1) {
                                            j++;
                                            editText.getLineBounds(j, lineBound);
                                            lineHeightTmp += lineBound.height();
                                        }
                                        if (firstLineBottom > lineBound.bottom) {
                                            lineHeightTmp = checkBox.getHeight();
                                        }
                                    }
                                    // 是否换页
                                    if (lineHeightTmp > printer.remainingHeight) {
                                        // A chunk taller than the space left starts on a new page.
                                        printer.advancePage();
                                    }

                                    // 计算当前页还能容纳的行
                                    if (lineHeightTmp < printer.remainingHeight) {
                                        // Adds the following lines while they fit; when one does
                                        // not, j steps back so the outer loop resumes at that
                                        // line.
                                        while (++j < lineCount) {
                                            editText.getLineBounds(j, lineBound);
                                            // 容纳不下，减1
                                            if (lineBound.height() + lineHeightTmp
                                                    > printer.remainingHeight) {
                                                j--;
                                                break;
                                            }
                                            lineHeightTmp += lineBound.height();
                                        }
                                    }
                                    // j below lineCount means lines remain and the chunk goes in
                                    // with mode 2; a chunk that ends the item uses mode 0.
                                    if (j != lineCount) {
                                        printer.drawRange(lineHeightTmp, 2);
                                    } else if (firstLineBottom > lineBound.bottom) {
                                        printer.drawRange(lineHeightTmp, 0);
                                    } else {
                                        printer.drawRange(lineHeightTmp, 0);
                                        int lastLineBottom = lineBound.bottom;
                                    }
                                }
                            }
                            break;
                        }
                        case Text: {
                            // A blank EditText that is the last element adds nothing to the print.
                            if (view instanceof EditText && (i == len - 1)) {
                                EditText textView = (EditText) view;
                                String text = textView.getText().toString();
                                if (TextUtils.isEmpty(text.trim())) {
                                    break;
                                }
                            }

                            // The element's top padding goes in before its lines.
                            TextView textElement = (TextView) element.getDisplayView(mContext);

                            // 设置Text顶部边距
                            addTopPadding(textElement);

                            // 获取Text行数
                            int lineCount = textElement.getLineCount();
                            // 获取Text某一行边界
                            Rect lineBound = printer.tempRect;
                            // 遍历每一行
                            for (int j = 0; j < lineCount; j++) {
                                printer.checkPageBoundary();
                                // 获取该行边界
                                textElement.getLineBounds(j, lineBound);
                                // 获取高度
                                int lineHeight = lineBound.height();
                                // 是否换页
                                if (lineHeight > printer.remainingHeight) {
                                    // A line taller than the space left starts on a new page.
                                    printer.advancePage();
                                }

                                // 计算当前页还能容纳的行
                                if (lineHeight < printer.remainingHeight) {
                                    while (++j < lineCount) {
                                        textElement.getLineBounds(j, lineBound);
                                        // 容纳不下，减1
                                        if (lineBound.height() + lineHeight
                                                > printer.remainingHeight) {
                                            j--;
                                            break;
                                        }
                                        lineHeight += lineBound.height();
                                    }
                                }
                                if (j != lineCount) {
                                    printer.drawRange(lineHeight, 2);
                                } else {
                                    printer.drawRange(lineHeight, 0);
                                    textElement.getPaddingBottom();
                                }
                            }
                            break;
                        }
                        case Attachment:
                            // An attachment that can show at least topScale of itself here goes in
                            // with mode 1. One at least topHeight tall stays on this page if more
                            // than half a page is left, otherwise it starts a new one. Anything
                            // else uses mode 2. On a 1000 px portrait page, an 800 px image with
                            // 500 px left has ratio 0.625 and takes mode 1; with 300 px left,
                            // 0.375 and 800 < 2000 give mode 2.
                            if (Float.compare(ratio, topScale) >= 0) {
                                printer.drawRange(viewHeight, 1);
                            } else if (Float.compare(viewHeight, topHeight) >= 0) {
                                // More than half a page left: draw here; otherwise move to a new
                                // page first.
                                if (Float.compare((printer.pageHeight / halfPag), printer.remainingHeight) < 0) {
                                    printer.drawRange(viewHeight, 0);
                                } else {
                                    printer.advancePage();
                                    printer.drawRange(viewHeight, 0);
                                }
                            } else {
                                AppLog.i("DisplayPolicy", "taylorreed print Attachment step1");
                                printer.drawRange(viewHeight, 2);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            if (hasGraffiti) {
                // The handwriting block is at least as tall as the handwriting view, even when the
                // elements are shorter.
                final int graffitiView = this.graffitiView.getHeight();
                if (top < graffitiView) {
                    top = graffitiView;
                }
                // If the block fits, it goes in as one range and the pass ends.
                if (top <= printer.remainingHeight) {
                    printer.drawRange(top, 0);
                    return;
                }

                float ratio = (float) printer.remainingHeight / (float) top;
                // A block whose visible share is under topScale goes in whole with mode 0;
                // otherwise the rest of the page is filled with mode 1.
                if (Float.compare(ratio, topScale) < 0) {
                    printer.drawRange(top, 0);
                } else {
                    printer.drawRange(printer.remainingHeight, 1);
                }
            }
        }

        // Adds the view's top padding to the pager as its own range.
        private void addTopPadding(View v) {
            int topPadding = v.getPaddingTop();
            printer.drawRange(topPadding, 0);
        }

        /**
         * refreshTextColors.
         */
        @Override
        @SuppressWarnings({"deprecation", "checkstyle:NestedIfDepth"})
        public void refreshTextColors() {
            // Before bindView there is nothing to recolour.
            if (dateText == null || reminderContainer == null) {
                return;
            }
            // 重设Text颜色
            dateText.setTextColor(mContext.getResources().getColor(
                    R.color.notecontent_date_text_color));
            // refresh reminder text color
            TextView location = (TextView) reminderContainer.findViewById(R.id.content_location);
            TextView time = (TextView) reminderContainer.findViewById(R.id.content_time);
            boolean isTimeOut;
            // Only an expired reminder's location and time labels are greyed; other reminder
            // colours are not changed.
            isTimeOut = Reminder.isExpired(mContext, mReminder);
            if (location == null || time == null) {
                AppLog.e("DisplayPolicy", "test the method initDisplay : if the TextView is null , "
                        + "location = " + location + ",time = " + time);
            }
            if (isTimeOut && location != null && time != null) {
                location.setTextColor(mContext.getResources()
                        .getColor(R.color.emui_color_gray_7));
                time.setTextColor(mContext.getResources()
                        .getColor(R.color.emui_color_gray_7));
            }
            int typeColor;
            // 刷新Element颜色
            int elementCount = elements.size();
            NoteElement element;
            // Text elements get the default colour. Bullet text gets the done colour when its
            // checkbox is checked, and the checkbox background is reset to the bullet selector
            // only when the text view also exists.
            for (int i = 0; i < elementCount; i++) {
                element = elements.get(i);
                switch (element.getType()) {
                    case Text:
                        TextView textView = (TextView) element.getDisplayView(mContext);
                        textView.setTextColor(
                                mContext.getResources().getColor(R.color.text_todo_default));
                        break;
                    case Bullet:
                        ViewGroup bullet = (ViewGroup) element.getDisplayView(mContext);
                        TextView editText = findEditText(bullet);
                        CompoundButton checkBox = findCompoundButton(bullet);

                        if (checkBox != null) {
                            typeColor = checkBox.isChecked()
                                    ? mContext.getResources().getColor(R.color.text_todo_done)
                                    : mContext.getResources().getColor(R.color.text_todo_default);
                            Drawable drawable = mContext.getResources()
                                    .getDrawable(R.drawable.bullet_selector);
                            if (editText != null) {
                                editText.setTextColor(typeColor);
                                checkBox.setBackground(drawable);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // 查找EditText
        @SuppressWarnings({"checkstyle:ReturnCount", "checkstyle:NestedForDepth"})
        private static TextView findEditText(ViewGroup view) {
            // Returns the first direct child that is an EditText, or null; nested children are not
            // searched.
            TextView result = null;
            for (int idx = 0, len = view.getChildCount(); idx < len; idx++) {
                if (view.getChildAt(idx) instanceof EditText) {
                    result = (TextView) view.getChildAt(idx);
                    break;
                }
            }
            return result;
        }

        // 获取CompoundButton
        @SuppressWarnings({"checkstyle:ReturnCount", "checkstyle:NestedForDepth"})
        private static CompoundButton findCompoundButton(ViewGroup view) {
            // Returns the first direct child that is a CompoundButton, such as a checkbox, or
            // null; nested children are not searched.
            CompoundButton result = null;
            for (int idx = 0, len = view.getChildCount(); idx < len; idx++) {
                if (view.getChildAt(idx) instanceof CompoundButton) {
                    result = (CompoundButton) view.getChildAt(idx);
                    break;
                }
            }
            return result;
        }

        /**
         * getGraffitiOnlyHeight.
         *
         * @return height.
         */
        @Override
        @SuppressWarnings({"PMD.UnnecessaryLocalValueParam", "checkstyle:ReturnCount"})
        public int getGraffitiOnlyHeight() {
            int height = 0;
            // With no rendered bitmap and no undone strokes, the handwriting counts as empty and 0
            // is returned.
            if (presentor != null && graffitiView.getBitmap() == null) {
                LinkedList<Stroke> strokes = presentor.getUndoneStrokes();
                if (strokes == null || strokes.size() <= 0) {
                    return height;
                }
            }
            final int zero = 0;
            // Otherwise the result is the page height minus the summed element heights, for
            // example 3000 - 1200 = 1800; it is negative when the elements are taller than the
            // page.
            int elementHeight = rootView != null ? totalElementHeight()
                    : zero;
            height = graffitiView != null ? graffitiView.getPageHeight() : zero;
            height -= elementHeight;
            return height;
        }

        private int totalElementHeight() {
            // Sums the current heights of the element views; views not laid out yet count as 0,
            // and null elements or views are skipped.
            int result = 0;
            int count = elements.size();
            if (count > 0) {
                for (int index = 0; index < count; index++) {
                    NoteElement element = elements.get(index);
                    if (element != null && element.getDisplayView(mContext) != null) {
                        result = result + element.getDisplayView(mContext).getHeight();
                    }
                }
            }
            return result;
        }

        /**
         * Thrown when a new print page can not be started.
         *
         */
        @SuppressWarnings("checkstyle:EqualsHashCode")
        static class CanNotStartNewPageException extends RuntimeException {
            private static final long serialVersionUID = 1179172387322051289L;

            /**
             * Constructor with default statement.
             */
            public CanNotStartNewPageException() {
            }

            /**
             * Constructor with message.
             *
             * @param message the message will be shown.
             */
            public CanNotStartNewPageException(String message) {
                super(message);
            }
        }
    }
}
