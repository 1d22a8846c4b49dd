/*
 * Models a checklist item whose stored content is one state character, "1" for checked or "0" for
 * unchecked, followed by the item text. The constructor and setContent split that character off
 * into the checked flag and title. createDisplayView builds the checkbox and text view from them,
 * and refreshContent rebuilds the prefixed content from the live views. Link and search requests
 * made before the views exist wait in pending fields until createDisplayView replays them.
 */
package com.example.android.notepad.note;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.spanhelpers.RelativeSizeSpanHelper;
import com.example.android.notepad.ui.NoteTextView;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;

public final class BulletNote extends NoteElement {

    NoteTextView textView;
    private CheckBox checkBox;

    private boolean checked;
    /**
     * Set when links are requested before the text view exists; cleared once createDisplayView
     * applies them.
     */
    boolean pendingLinkable = false;
    String pendingSearch = null;

    public BulletNote(Type type, CharSequence noteTitle) {
        super(type, noteTitle);
        checked = false;
        CharSequence suffix = "";
        if (noteTitle == null)
            noteTitle = "";
        // A leading "0" or "1" stores the checkbox state
        if (noteTitle.toString().startsWith("0")
                || noteTitle.toString().startsWith("1")) {
            // Example: "1bread" gives title "bread" with checked true, and "0bread" gives title
            // "bread" with checked false.
            suffix = noteTitle.subSequence(1,
                    noteTitle.length());
            checked = "1".equals(noteTitle.subSequence(0, 1).toString());
        }
        title = suffix;
    }

    @Override
    public View getContentView() {
        return textView;
    }

    @Override
    protected View createDisplayView(final Context context) {
        final View container = LayoutInflater.from(context).inflate(
                R.layout.layout_bullet_element, null, false);
        displayView = container;
        textView = (NoteTextView) container.findViewById(R.id.bullet_textview);
        textView.setText(title);
        logTextSizeChange(RelativeSizeSpanHelper.getSizeIndexInRange(
                textView, 0, textView.getText().length()));
        checkBox = (CheckBox) container.findViewById(R.id.bullet_checkbox);
        checkBox.setChecked(checked);

        // Only the checked state is styled here; an unchecked item keeps the layout's own text
        // appearance.
        if (checked) {
            textView.setPaintFlags(17);
            int resid = context.getResources().getColor(
                    R.color.text_todo_done);
            textView.setTextColor(resid);
        }
        // The listener is attached after setChecked, so restoring the saved state neither reports
        // a click nor calls the action handler.
        checkBox.setOnCheckedChangeListener(new BulletCheckListener(this, context));

        // These replay requests made while textView was null, so they must run after the view is
        // assigned above.
        if (pendingLinkable) {
            setLinkable(true);
            pendingLinkable = false;
        }
        if (!TextUtils.isEmpty(pendingSearch)) {
            applySearchHighlight(pendingSearch);
            pendingSearch = null;
        }
        // The selection may have been stored while no view existed, so it is clamped to the title
        // before it is applied.
        NotesUtils.clampRange(selection, title);
        textView.setSelection(selection[0], selection[1]);
        attachListeners(textView);
        return container;
    }

    @Override
    public boolean requestFocus() {
        boolean result = textView != null ? textView.requestFocus() : false;
        // The keyboard is also shown when the view already had focus, even if requestFocus
        // returned false.
        if (result || this.textView != null && this.textView.isFocused()) {
            NotesUtils.showSoftInput(textView);
        }
        return result;
    }

    @Override
    public CharSequence refreshContent() {
        // Without both views the last stored content is returned unchanged. Example: a checked
        // item with text "milk" gives "1milk"; the SpannableStringBuilder keeps the text's spans,
        // while the StringBuilder fallback holds only the characters.
        if (checkBox != null && textView != null) {
            content = (new StringBuilder()).append(
                    checkBox.isChecked() ? "1" : "0").append(getTitle())
                    .toString();
            String prefix = checkBox.isChecked() ? "1" : "0";
            try {
                content = (new SpannableStringBuilder(getTitle())).insert(0,
                        prefix);
            } catch (Exception exception) {
                content = (new StringBuilder(getTitle()))
                        .insert(0, prefix);
            }
        }
        return content;
    }

    @Override
    public CharSequence getTitle() {
        if (textView != null)
            title = textView.getText();
        return title;
    }

    @Override
    public void setContent(CharSequence content) {
        // Null or empty content becomes "0", an unchecked item with an empty title. Example:
        // "1bread" sets checked and title "bread".
        if (content == null || content.length() == 0)
            content = "0";
        title = content.subSequence(1, content.length());
        checked = content.charAt(0) == '1';
        if (checkBox != null)
            checkBox.setChecked(checked);
        if (textView != null) {
            suspendWatcher();
            textView.setText(title);
            resumeWatcher();
        }
        super.setContent(content);
    }

    @Override
    protected final boolean isEditableInternal() {
        return super.isEditableInternal();
    }

    @Override
    public boolean isEmpty() {
        // Content is the state character plus the text, so a length of 1 after dropping newlines
        // and trimming means only the prefix is left. Example: "0 \n" reduces to "0" and counts as
        // empty.
        return refreshContent().toString()
                .replaceAll("\n", "").trim().length() == 1;
    }

    @Override
    public void setLinkable(boolean linkable) {
        // A false request always clears any pending one. A true request is stored only when no
        // view exists, and it is dropped when the view exists but its text is empty.
        if (!linkable) {
            pendingLinkable = linkable;
        }
        if (textView != null && !TextUtils.isEmpty(textView.getText())) {
            final NoteTextView tv = textView;
            suspendWatcher();
            tv.setLinkeable(linkable);
            resumeWatcher();
        } else if (textView == null && linkable) {
            pendingLinkable = linkable;
        }
    }

    @Override
    public int[] getSelectionRange() {
        final EditText textView = this.textView;

        if (textView != null) {
            selection[0] = textView.getSelectionStart();
            selection[1] = textView.getSelectionEnd();
        }
        NotesUtils.clampRange(selection, getTitle());
        // A copy is returned so callers cannot change the shared selection array.
        return (new int[]{selection[0], selection[1]});
    }

    @Override
    public void setSelectionRange(int start, int end) {
        final EditText textView = this.textView;

        // Without a view the values stay unclamped until createDisplayView clamps them.
        selection[0] = start;
        selection[1] = end;
        if (textView != null) {
            NotesUtils.clampRange(selection, getTitle());
            textView.setSelection(selection[0], selection[1]);
        }
    }

    @Override
    public void moveCursorToEnd() {
        setSelectionRange(getTitle().length(), getTitle().length());
    }

    @Override
    public void applySearchHighlight(String text) {
        if (textView == null) {
            pendingSearch = text;
            return;
        }
        suspendWatcher();
        // Reads the current selection into the array so it can be restored after the text is
        // replaced or highlighted.
        getSelectionRange();
        if (TextUtils.isEmpty(text)) {
            textView.setText(getTitle());
        } else {
            int sColor = NotepadUtils.getControlColor(textView
                    .getContext());
            if (sColor == 0)
                sColor = textView.getContext().getResources()
                        .getColor(R.color.search_text_color);
            NotesUtils.highlightSpannable(getTitle(), text, sColor);
        }
        textView.setSelection(selection[0], selection[1]);
        resumeWatcher();
    }

    @Override
    public final CharSequence getDisplayText() {
        // Prefers the live checkbox state and falls back to the stored flag before the view
        // exists. Checked items start with "√ " and others with "- ".
        return ((checkBox != null ? checkBox.isChecked() : checked) ? "√ "
                : "- ")
                + getTitle();
    }

    @Override
    public CharSequence getShareText() {
        return getDisplayText();
    }

    public static void logTextSizeChange(int sizeIndex) {
        AppLog.info("Bullet", "onTextSizeChange index " + sizeIndex);
    }

}
