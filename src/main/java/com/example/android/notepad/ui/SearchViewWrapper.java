package com.example.android.notepad.ui;

import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotepadUtils;
import com.huawei.android.widget.SearchViewEx;

import huawei.android.widget.SearchView;

/**
 * Search view wrapper.
 */
public class SearchViewWrapper extends SearchView {
    /**
     * Log tag.
     */
    private static final String TAG = "SearchViewWrapper";
    /**
     * Static, so every instance shares one close listener.
     */
    static android.widget.SearchView.OnCloseListener closeListener = new SearchCloseListener();
    /**
     * Touch listener set on the query text field.
     */
    View.OnTouchListener touchListener = new SearchViewTouchListener(this);
    OnSearchViewActionListener searchViewClickListener;

    public SearchViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets whether this search view is enabled.
     *
     * @param searchTextEnable True enables the search view.
     */
    public void setSearchTextEnable(boolean searchTextEnable) {
        setEnabled(searchTextEnable);
    }

    /**
     * Get search query text.
     *
     * @return Search text.
     */
    public String getQueryText() {
        // An empty query returns "".
        return getQuery().toString();
    }

    /**
     * Set query text listener.
     *
     * @param listener OnQueryTextListener.
     */
    @Override
    public void setOnQueryTextListener(android.widget.SearchView.OnQueryTextListener listener) {
        super.setOnQueryTextListener(listener);
    }

    /**
     * Iconifies or expands the search view.
     *
     * @param iconify Whether to iconify the search view.
     */
    @Override
    public void setIconified(boolean iconify) {
        super.setIconified(iconify);
    }

    /**
     * Whether the view has focus.
     *
     * @return true if the view has focus.
     */
    @Override
    public boolean isFocused() {
        return super.isFocused();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Set the shared close listener
        setOnCloseListener(closeListener);

        // Keep the search view expanded by default
        setIconifiedByDefault(false);
        // Attach the touch listener to the query text when SearchViewEx is available
        if (NotepadUtils.isClassPresent("com.huawei.android.widget.SearchViewEx")) {
            SearchViewEx.setQueryTextOnTouchListener(this, touchListener);
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean result;
        // Back returns false without calling super, so this view takes no action on Back before
        // the IME; the key continues through normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            AppLog.debug(TAG, "ignore dispatchKeyEventPreIme keycode back");
            result = false;
        } else {
            result = super.dispatchKeyEventPreIme(event);
        }
        return result;
    }

    @Override
    public IBinder getWindowToken() {
        return super.getWindowToken();
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
    }

    /**
     * Register a callback to be invoked when the search view is clicked.
     *
     * @param listener OnSearchViewActionListener
     */
    public void setOnSearchViewClickedListener(OnSearchViewActionListener listener) {
        // The listener is only stored here.
        searchViewClickListener = listener;
    }
}
