/*
 * Models a plain text element whose content is the text itself. The constructor gives text with no
 * relative size span a default one over its whole length, then stores it through setContent.
 * createDisplayView inflates an editable text view, sets its margins and replays link and search
 * requests made before it existed. From then on refreshContent and getTitle read content and title
 * from that view.
 */
package com.example.android.notepad.note;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.spanhelpers.RelativeSizeSpanHelper;
import com.example.android.notepad.ui.NoteTextView;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;

public final class TextNote extends NoteElement {

    /**
     * Holds a link request made before the view exists; cleared once createDisplayView applies it.
     */
    boolean pendingLinkable = false;
    /**
     * Search text waiting for the view; null or empty means nothing is pending.
     */
    String pendingSearch = null;

    public TextNote(Type type, CharSequence noteTitle) {
        super(type, noteTitle);
        AppLog.info("TextNote", "checkContentFontSize");
        if (!TextUtils.isEmpty(noteTitle)) {
            SpannableStringBuilder editeContent = null;
            // An existing SpannableStringBuilder is used as is, so the default size span is added
            // to the caller's own object.
            if (noteTitle instanceof SpannableStringBuilder) {
                editeContent = (SpannableStringBuilder) noteTitle;
            } else {
                editeContent = new SpannableStringBuilder(noteTitle);
            }

            // Text without any size span gets a default one
            RelativeSizeSpan[] sizeSpans = editeContent.getSpans(0,
                    editeContent.length(), RelativeSizeSpan.class);
            // Text that already has any size span, even one over only part of it, is left alone.
            if (sizeSpans == null || sizeSpans.length == 0) {
                RelativeSizeSpanHelper.ensureSizeSpan(editeContent, 0,
                        editeContent.length());
            }
            noteTitle = editeContent;
        }
        setContent(noteTitle);
    }

    @Override
    protected View createDisplayView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        NoteTextView textView = (NoteTextView) inflater.inflate(R.layout.layout_text_element, null, false);
        textView.setText(content);
        refreshContent();
        // displayView must be set before the pending requests below, because setLinkable and
        // applySearchHighlight read it.
        this.displayView = textView;
        if (pendingLinkable) {
            setLinkable(true);
            pendingLinkable = false;
        }
        if (!TextUtils.isEmpty(pendingSearch)) {
            applySearchHighlight(pendingSearch);
            pendingSearch = null;
        }
        // The selection may have been stored before the view existed, so it is clamped to the
        // view's text first.
        NotesUtils.clampRange(selection, refreshContent());
        textView.setSelection(selection[0], selection[1]);
        attachListeners(textView);

        Resources resources = context.getResources();
        // Full width and wrapped height, with the common editor padding dimensions used as the
        // left and right margins.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.leftMargin = resources
                .getDimensionPixelSize(R.dimen.layout_noteeditor_content_common_padding_left);
        mParams.rightMargin = resources
                .getDimensionPixelSize(R.dimen.layout_noteeditor_content_common_padding_right);
        textView.setLayoutParams(mParams);
        return textView;
    }

    @Override
    public boolean requestFocus() {
        boolean result = displayView != null ? displayView.requestFocus() : false;
        // The keyboard request is made whether or not focus was granted.
        NotesUtils.showSoftInput(displayView);
        return result;
    }

    @Override
    public CharSequence refreshContent() {
        if(displayView != null) {
            CharSequence content = ((TextView)displayView).getText();
            // Null text from the view is stored as an empty string. Without a view, the stored
            // content is returned as is.
            this.content = (content == null) ? "" : content;
        }
        return content;
    }

    public EditText getEditText() {
        // Returns null when no view exists or the view is not an EditText.
        return displayView instanceof EditText ? (EditText) displayView : null;
    }

    @Override
    public CharSequence getTitle() {
        // Title is reassigned on every call, so it always mirrors the latest content.
        return title = refreshContent();
    }

    @Override
    public void setContent(CharSequence content) {
        // Only the view gets "" for null; title and the superclass receive the original value,
        // which may be null.
        CharSequence text = content == null ? "" : content;
        if (displayView != null) {
            suspendWatcher();
            ((EditText) displayView).setText(text);
            resumeWatcher();
        }
        title = content;
        super.setContent(content);
    }

    @Override
    public void setLinkable(boolean linkable) {
        final NoteTextView textView = (NoteTextView)displayView;
        // A false request always clears a pending one. A true request is stored only while no view
        // exists, and it is dropped when the view's text is empty.
        if(!linkable){
            pendingLinkable = linkable;
        }
        if(textView == null || TextUtils.isEmpty(textView.getText())) {
            // Remember the request until the view exists
            if(textView == null && linkable){
                pendingLinkable = linkable;
            }
            return;
        }
        suspendWatcher();
        textView.setLinkeable(linkable);
        resumeWatcher();
    }

    @Override
    public int[] getSelectionRange() {
        final EditText textView = (EditText)displayView;
        if(textView != null) {
            selection[0] = textView.getSelectionStart();
            selection[1] = textView.getSelectionEnd();
        }
        NotesUtils.clampRange(selection, refreshContent());
        // A copy is returned so callers cannot change the shared selection array.
        return new int[]{selection[0], selection[1]};
    }

    @Override
    public void setSelectionRange(int start, int end) {
        final EditText textView = (EditText)displayView;
        // Without a view the values stay unclamped until createDisplayView clamps them.
        selection[0] = start;
        selection[1] = end;
        if(textView != null) {
            NotesUtils.clampRange(selection, refreshContent());
            textView.setSelection(selection[0], selection[1]);
        }
    }

    @Override
    public void moveCursorToEnd() {
        setSelectionRange(getTitle().length(), getTitle().length());
    }

    @Override
    public void applySearchHighlight(String text) {
        if(displayView == null) {
            pendingSearch = text;
            return;
        }
        final EditText textView = (EditText)displayView;
        suspendWatcher();
        // Saves the current selection so it can be restored after the text changes.
        getSelectionRange();
        if(TextUtils.isEmpty(text)){
            textView.setText(getTitle());
        } else {
            // The highlight uses the control color, or the search color when the control color is
            // 0.
            int hgColor = NotepadUtils.getControlColor(textView.getContext());
            if(hgColor == 0){
                hgColor = textView.getContext().getResources().getColor(R.color.search_text_color);
            }
            NotesUtils.highlightSpannable(getTitle(), text, hgColor);
        }
        textView.setSelection(selection[0], selection[1]);
        resumeWatcher();
    }

}
