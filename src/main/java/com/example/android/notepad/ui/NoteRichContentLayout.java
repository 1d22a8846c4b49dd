/*
 * Hosts a pop-up formatting panel with indent buttons, four bullet styles and a font size seek
 * bar, and shows it only while the soft keyboard is down. loadLayout inflates the panel into
 * popLayout and attaches one shared click listener and one seek listener, which report back
 * through the static notify methods to the RichContentCallback host. openFontStyleLayout sets
 * isFontStyleOpen and, if the keyboard is up, only hides the keyboard. Each later onLayout, or a
 * pending onSizeChanged, measures the covered height again and shows or closes the panel. The host
 * pushes the current format back through the RichTextCallback setters, and updatePadding keeps the
 * bottom padding in step with orientation, panel state and detail mode.
 */
package com.example.android.notepad.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.spanstore.AppContext;
import com.example.android.notepad.spanstore.RichTextCallback;
import com.example.android.notepad.indent.ArrowBulletSpan;
import com.example.android.notepad.indent.DashBulletSpan;
import com.example.android.notepad.indent.DiscBulletSpan;
import com.example.android.notepad.indent.NumberBulletSpan;
import com.example.android.notepad.indent.SquareBulletSpan;
import com.example.android.notepad.util.NotepadUtils;

import java.util.Locale;

public class NoteRichContentLayout extends RelativeLayout implements RichTextCallback {
    /**
     * The constructor replaces this with AppContext.getListIndentPx(). A covered window height
     * below the threshold counts as the keyboard being closed.
     */
    private int keyboardHeightThreshold = 65; // 软键盘符合位移高度阈值
    View cancelButton;
    View leftIndentView; // 左缩进
    View rightIndentView; // 右缩进
    View style123View;
    View styleAbcView;
    View styleCircleView;
    View styleSquareView;
    SeekBar fontSizeSeekBar;
    ViewGroup popLayout;
    View footerView;
    boolean isFontStyleOpen;
    RichContentCallback callback;
    Context context;

    /**
     * Starts at -1 so the first loadLayout always inflates the panel. Afterwards it holds the
     * orientation the panel was last inflated for.
     */
    int currentOrientation = -1;
    /**
     * While true, onLayout skips the keyboard check, and onSizeChanged clears the flag and runs
     * that check once.
     */
    private boolean pendingSizeChange = false; // 控制是否 onSizeChanged 变化
    boolean showDetail = true; // 是否是详情页面
    boolean isSeekBarUpdating; // 详情页面SeekBar初始赋值是否是程序更新
    int toolbarHeight;
    int extraBottomPadding;

    // Called from the font size listener.
    static void notifyFontSizeChanged(NoteRichContentLayout layout, int index) {
        // Nothing is reported until setCallback has supplied a host.
        if (layout.callback != null) {
            layout.callback.setTextLevel(index);
        }
    }

    // Called from the font style click listener.
    static void notifyBulletStyleSelected(NoteRichContentLayout layout, Class<?> spanClass) {
        if (layout.callback != null) {
            // The host applies the span first, and only then does notifyLayoutChanged send
            // onLayoutFinished to the same host.
            layout.callback.applySpan(spanClass);
            layout.notifyLayoutChanged();
        }
    }

    public NoteRichContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        keyboardHeightThreshold = AppContext.getListIndentPx();
        toolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        extraBottomPadding = getResources().getDimensionPixelSize(R.dimen.dimen_46dp);
        // showDetail starts true, so this call only zeroes the bottom padding and never reaches
        // the callback, which is still null here.
        updatePadding();
    }

    public void setCallback(RichContentCallback callback) {
        this.callback = callback;
    }

    public void setShowDetail(boolean showDetail) {
        // footerView is assigned only in loadLayout, so this needs the view to be inflated first.
        // Leaving detail mode hides the footer but leaves the padding to the next updatePadding.
        this.showDetail = showDetail;
        if (this.showDetail) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
            footerView.setVisibility(VISIBLE);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        AppLog.info("NoteRichContentLayout", "onFinishInflate");
        // popLayout has to be found before loadLayout, because loadLayout inflates the panel into
        // it.
        popLayout = findViewById(R.id.pop_layout);
        loadLayout();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // loadLayout re-inflates only when the orientation really differs from currentOrientation,
        // so other configuration changes keep the current panel.
        loadLayout();
    }

    private void loadLayout() {
        int orientation = getResources().getConfiguration().orientation;
        AppLog.info("NoteRichContentLayout", "loadResource   mOrientation = " + currentOrientation + "   orientation = " + orientation);
        if (currentOrientation != orientation) {
            // Clearing first stops the old panel from staying beside the new one. Every view field
            // and listener below is then rebound to the freshly inflated views.
            popLayout.removeAllViews();
            inflate(getContext(), R.layout.font_style_pop, popLayout);
            AppLog.info("NoteRichContentLayout", "initLayout");
            cancelButton = findViewById(R.id.btn_cancel);
            leftIndentView = findViewById(R.id.text_left_indent);
            rightIndentView = findViewById(R.id.text_right_indent);
            style123View = findViewById(R.id.text_123_style);
            styleAbcView = findViewById(R.id.text_abc_style);
            styleCircleView = findViewById(R.id.text_circle_style);
            styleSquareView = findViewById(R.id.text_square_style);
            fontSizeSeekBar = findViewById(R.id.fontstyle_seekbar);
            footerView = findViewById(R.id.footer_view);
            popLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FontLayoutWidthListener(this));
            AppLog.debug("NoteRichContentLayout", "initListener");
            FontStyleClickListener clickListener = new FontStyleClickListener(this);
            cancelButton.setOnClickListener(clickListener);
            leftIndentView.setOnClickListener(clickListener);
            rightIndentView.setOnClickListener(clickListener);
            style123View.setOnClickListener(clickListener);
            styleAbcView.setOnClickListener(clickListener);
            styleCircleView.setOnClickListener(clickListener);
            styleSquareView.setOnClickListener(clickListener);
            fontSizeSeekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this));
            currentOrientation = orientation;
        }
    }

    public final void openFontStyleLayout() {
        AppLog.info("NoteRichContentLayout", "openFontStyleLayout");
        isFontStyleOpen = true;

        // Example: a 2340 px root view, a visible frame ending at 1500 and no bottom padding give
        // 840, which is above the threshold, so the keyboard is hidden instead. isFontStyleOpen
        // stays true, so the next layout pass shows the panel once the covered height drops below
        // the threshold.
        if (getInVisibleHeight() < keyboardHeightThreshold) {
            showFontStyleLayout();
            if (callback != null) {
                callback.refreshFormat();
            }
        } else {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showFontStyleLayout() {
        popLayout.setVisibility(View.VISIBLE);
        updatePadding();
        if (callback != null) {
            callback.hideOptionsMenu();
        }
        notifyLayoutChanged();
    }

    public final void closeFontStyleLayout() {
        AppLog.debug("NoteRichContentLayout", "closeFontStyleLayout");
        // updatePadding runs here while isFontStyleOpen is still true. The next onLayout
        // recomputes the padding with the flag cleared.
        popLayout.setVisibility(View.GONE);
        updatePadding();
        if (callback != null) {
            callback.restoreOptionsMenu();
        }
        isFontStyleOpen = false;
    }

    public final void updatePadding() {
        // Cases: detail mode gives 0. Portrait with the panel closed, a tablet in multi-window
        // with the panel closed, or a secondary display gives toolbarHeight. Landscape with the
        // panel closed gives toolbarHeight minus extraBottomPadding. Anything else gives 0.
        if (showDetail) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
        } else if ((Configuration.ORIENTATION_PORTRAIT == currentOrientation && !isFontStyleOpen)
                || (NotepadUtils.isTabletDevice(getContext()) && callback.isInMultiWindow() && !isFontStyleOpen)
                || HwNotePadApplication.isSecondaryDisplay(getContext())) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), toolbarHeight);
        } else if ((Configuration.ORIENTATION_LANDSCAPE == currentOrientation && !isFontStyleOpen)
                ) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), toolbarHeight - extraBottomPadding);
        } else {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
        }
    }

    private static void setViewsSelected(boolean isSelected, View... views) {
        // Stops at the first null, so any views after it keep their old selected state.
        for (View view : views) {
            if (view == null) {
                return;
            }
            view.setSelected(isSelected);
        }
    }

    static String getCurrentLauguage() {
        // Returns only the language code of the default locale, for example "en" without any
        // region.
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    public final void hideStylePanel() {
        closeFontStyleLayout();
    }

    public final void updateStylePanel() {
        updatePadding();
    }

    /**
     * Asks the host to show the state of the focused text in the panel.
     */
    public final void refreshToolbarState() {
        if (callback != null) {
            callback.refreshFormat();
        }
    }

    public void setIsOnSizeChanged(boolean change) {
        this.pendingSizeChange = change;
    }

    final void notifyLayoutChanged() {
        if (callback != null) {
            callback.onLayoutFinished();
        }
    }

    // 软键盘位移高度
    private int getInVisibleHeight() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        // The bottom padding is subtracted as well, so the toolbar space added by updatePadding is
        // not counted as keyboard height.
        return this.getRootView().getHeight() - rect.bottom - getPaddingBottom();
    }

    // 软键盘打开 => 缩进栏需要显示
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Padding is refreshed on every layout pass, before the keyboard check.
        updatePadding();
        if (!pendingSizeChange) {
            updateLayoutByKeyboard();
        }
    }

    private void updateLayoutByKeyboard() {
        // The panel is shown only while it is requested and the keyboard is down. Any other case
        // closes it, including a keyboard that has reopened, and that also clears isFontStyleOpen.
        if (getInVisibleHeight() < keyboardHeightThreshold && isFontStyleOpen) {
            showFontStyleLayout();
        } else {
            closeFontStyleLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AppLog.info("NoteRichContentLayout", "onSizeChanged --> w = " + w + ", h = " + h + ", oldw = " + oldw + ", oldh" + " = " + oldh);
        // Consumes the flag set by setIsOnSizeChanged, so the deferred keyboard check runs a
        // single time.
        if (pendingSizeChange) {
            pendingSizeChange = false;
            updateLayoutByKeyboard();
        }
    }

    @Override
    public void setTabEnableAll(boolean enable) {
        AppLog.info("NoteRichContentLayout", "setTabEnableAll  enabled = " + enable);
        // Uses the views bound by loadLayout, so it needs the panel to be inflated first.
        leftIndentView.setEnabled(enable);
        rightIndentView.setEnabled(enable);
    }

    @Override
    public final void setFontStyle(boolean enabled, boolean style) {
        AppLog.info("NoteRichContentLayout", "setTabEnable  isLeft = " + enabled + "   enabled = " + style);
        AppLog.debug("NoteRichContentLayout", "FontStyleOnClickListener onclick");
        // The first argument picks the view, true for the left indent and false for the right. The
        // second argument is that view's enabled state.
        if (enabled) {
            leftIndentView.setEnabled(style);
        } else {
            rightIndentView.setEnabled(style);
        }
    }

    @Override
    public void setFontStyleSelectAll(boolean isSelect) {
        AppLog.info("NoteRichContentLayout", "setFontStyleSelectAll  select = " + isSelect);
        setViewsSelected(isSelect, style123View, styleAbcView, styleCircleView, styleSquareView);
    }

    @Override
    public final <T> void setFontStyleSelected(Class<T> spannedClass) {
        AppLog.info("NoteRichContentLayout", "setFontStyleSelect  T = " + spannedClass + "   select = true");
        View selectedView;
        // Maps span classes to buttons. The square and arrow spans both select styleAbcView, and
        // any other class returns without changing the selection.
        if (NumberBulletSpan.class == spannedClass) {
            selectedView = style123View;
        } else if (SquareBulletSpan.class == spannedClass) {
            selectedView = styleAbcView;
        } else if (ArrowBulletSpan.class == spannedClass) {
            selectedView = styleAbcView;
        } else if (DiscBulletSpan.class == spannedClass) {
            selectedView = styleCircleView;
        } else if (DashBulletSpan.class == spannedClass) {
            selectedView = styleSquareView;
        } else {
            return;
        }

        // 重置所有视图为未选中状态，然后选中指定的视图
        setViewsSelected(false, style123View, styleAbcView, styleCircleView, styleSquareView);
        setViewsSelected(true, selectedView);
    }

    @Override
    public void setFontSizeIndex(int index) {
        // Out-of-range indexes are ignored. isSeekBarUpdating is true only for the length of this
        // setProgress call.
        if (fontSizeSeekBar != null && index >= 0 && index <= fontSizeSeekBar.getMax()) {
            isSeekBarUpdating = true;
            fontSizeSeekBar.setProgress(index);
            isSeekBarUpdating = false;
        }
    }

    // Called from the font style click listener.
    static void notifyLeftIndent(NoteRichContentLayout layout) {
        if (layout.callback != null) {
            // The left button decreases the indent and the right button increases it. Either one
            // then reports a finished layout to the host.
            layout.callback.decreaseIndent();
            layout.notifyLayoutChanged();
        }
    }

    // Called from the font style click listener.
    static void notifyRightIndent(NoteRichContentLayout layout) {
        if (layout.callback != null) {
            layout.callback.increaseIndent();
            layout.notifyLayoutChanged();
        }
    }
}
