/*
 * Text view for note content. The constructor fixes its style, half-size padding, sentence
 * capitalization, locale direction and a single length filter. Touches are ignored while HwAIAgent
 * reports a recording, and every ACTION_UP is reported as consumed. The input connection is
 * wrapped in an InputConnectionProxy through a dynamic proxy. The measured height follows the text
 * layout, with a minimum from resources, unless setNeedCutomMeasure turns that off. Paste menu
 * items skip TextView's paste and hand the first clip item and the selection range to a
 * TextAsyncTask.
 */
package com.example.android.notepad.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.asragent.HwAIAgent;
import com.example.android.notepad.util.NotepadUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class NoteTextView extends SpandTextView {
    private boolean needCustomMeasure = true;

    public NoteTextView(Context context) {
        this(context, null);
    }

    public NoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackground(null);
        // With no unit given, setTextSize uses scaled pixels, so this is 15 sp.
        this.setTextSize(15);
        // Halves the inherited vertical padding and adds 10 px. For example, a top padding of 20
        // becomes 20.
        this.setPaddingRelative(0, this.getPaddingTop() / 2 + 10, 0, this.getPaddingBottom() / 2
                + 10);
        this.setTextColor(context.getResources().getColor(R.color.notecontent_detail_text_color));

        this.setLinksClickable(false);
        this.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        this.setIncludeFontPadding(false);

        int inputType = this.getInputType();
        inputType |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        this.setInputType(inputType);
        this.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        if (NotepadUtils.isRtlLanguage()) {
            this.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        }
        InputFilter[] filters = new InputFilter[1];
        // Replaces any filters set earlier, so TextLengthFilter is the only input filter.
        filters[0] = new TextLengthFilter(this);
        this.setFilters(filters);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = true;
        // Returning false without calling super means a touch during a recording neither moves the
        // cursor nor is consumed.
        if (HwAIAgent.getInstance().getIsRecording()) {
            res = false;
        } else {
            boolean handled = super.onTouchEvent(event);
            // An ACTION_UP is always reported as consumed
            if (event.getAction() != MotionEvent.ACTION_UP) {
                res = handled;
            }
        }
        return res;
    }

    @Override
    public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // Without an underlying connection there is nothing to wrap, so null is passed through.
        if (ic == null) {
            return ic;
        }

        if (outAttrs != null) {
            // The selection and caps mode are reported from the current state, after super has
            // filled outAttrs.
            outAttrs.initialSelStart = getSelectionStart();
            outAttrs.initialSelEnd = getSelectionEnd();
            outAttrs.initialCapsMode = ic.getCursorCapsMode(getInputType());
        }
        InvocationHandler handler = new InputConnectionProxy(ic);
        ClassLoader classLoader = ic.getClass().getClassLoader();
        // The proxy implements only InputConnection, and InputConnectionProxy receives every call
        // made on it.
        Object proxy = Proxy.newProxyInstance(classLoader,
                new Class[]{InputConnection.class}, handler);
        if (proxy instanceof InputConnection) {
            return (InputConnection) proxy;
        }
        return ic;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (needCustomMeasure) {
            Layout layout = getLayout();
            if (layout != null) {
                // Height is the laid-out text height plus the extended top and bottom padding,
                // raised to the minimum height dimension if it falls short. Example: a 120 px
                // layout with 10 px padding on each side gives 140 px, and a larger minimum
                // replaces that value.
                int height = layout.getHeight() + getExtendedPaddingBottom() + getExtendedPaddingTop();
                int minHeight = getResources().getDimensionPixelSize(R.dimen.notecontent_textview_min_height);
                AppLog.verbose("NoteTextView", getMinHeight() + "" + "  " + minHeight);
                if (height < minHeight) {
                    height = minHeight;
                }
                setMeasuredDimension(getMeasuredWidth(), height);
            }

        }
    }

    public void setNeedCutomMeasure(boolean isNeedCustom) {
        needCustomMeasure = isNeedCustom;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        // Returning false without calling super leaves multiple-key events unhandled here, so
        // TextView's default handling of them does not run.
        return false;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = false;
        int min = 0;
        int max = getSelectionStart();
        int max2 = getSelectionEnd();

        CharSequence text = getText() == null ? "" : getText();

        // When the view is unfocused, the range collapses to the end of the text, so a paste goes
        // after all existing content.
        if (!isFocused()) {
            max = text.length();
            max2 = text.length();
        }
        // Orders the two ends. For example, a start of 8 and an end of 3 give min 3 and max 8. A
        // selection of -1 is then clamped to 0.
        if (max < max2) {
            min = max;
        } else {
            min = max2;
        }
        if (max < max2) {
            max = max2;
        }

        if (min < 0) {
            min = 0;
        }
        if (max < 0) {
            max = 0;
        }

        switch (id) {
            case android.R.id.paste:
            case android.R.id.pasteAsPlainText: {
                ClipboardManager clipboard = (ClipboardManager)
                        getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                CharSequence urifText = null;
                if (clip != null && clip.getItemCount() > 0) {
                    urifText = clip.getItemAt(0).coerceToText(getContext());
                    if (urifText != null) {
                        // The pasted text and the min and max range go to TextAsyncTask instead of
                        // TextView's own paste.
                        new TextAsyncTask(this, (byte) 0).execute(urifText, min, max);
                    }
                }
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is requested and the item is consumed even when the clipboard
                // is empty.
                imm.showSoftInput(this, 0);
                consumed = true;
                break;
            }
            default:
                break;
        }

        if (consumed) {
            return consumed;
        } else {
            return super.onTextContextMenuItem(id);
        }
    }
}
