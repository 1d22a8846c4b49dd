/*
 * Builds the text shown in a note list row, with the first match of the search key coloured. The
 * text and key are stored through setters, and create() later turns them into a SpannableString
 * that keeps the match and as much text on each side as fits the view's maximum width. The
 * highlight colour starts from a resource value and is replaced by the control colour from
 * NotepadUtils when that is non-zero. create() reads customText and regex as they were last set,
 * so both setters should run before it for the result to match the current note and query.
 */
package com.example.android.notepad.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.android.notepad.cache.CacheGenerator;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;

import java.util.Locale;

/**
 * NoteListTextView.
 * <b>Note: </b><p>NoteListTextView shows the note text and highlights the search key in it.</p>
 */

public class NoteListTextView extends TextView implements CacheGenerator {
    /**
     * Note text that create() slices and measures; the setter maps null or empty input to an empty
     * string, so it is never null.
     */
    private String customText = "";

    /**
     * Search key matched by create(); setRegex skips null or empty values, so once a key is set it
     * stays until a new non-empty one replaces it.
     */
    private String regex = "";

    // default highlight color
    private int color = getContext().getApplicationContext().getResources().getColor(33882528);

    /**
     * NoteListTextView constructor.
     *
     * @param context Context
     */
    public NoteListTextView(Context context) {
        // Passes null attributes so both constructors share the colour and padding setup.
        this(context, null);
    }

    public NoteListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A returned value of 0 means no control colour, and the resource colour already held in
        // color is kept.
        int controlColor = NotepadUtils.getControlColor(context);

        // Thai locale gets extra vertical padding
        setRangeInThai(context);

        if (controlColor != 0) {
            color = controlColor;
        }
    }

    /**
     * set the text that shows on the view.
     *
     * @param text the text, empty when null
     */
    public void setCustomTextNoGenerate(String text) {
        // Only stores the text; the spannable is built later, when create() is called.
        customText = TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * NoteListTextView is used to display the result highlight data
     * when in search state.
     *
     * @param regex String
     */
    public void setRegex(String regex) {
        // An empty or null key leaves the earlier key in place, so create() keeps highlighting the
        // previous search.
        if (regex == null || "".equals(regex)) {
            return;
        }
        this.regex = regex;
    }

    /**
     * get Regex.
     *
     * @return Regex
     */
    public String getRegex() {
        return regex;
    }

    /**
     * Sets top and bottom padding to four times the display density, truncated to int, when the
     * default locale's country is TH, and to zero otherwise; for example, density 2.0 gives 8 px
     * above and below.
     */
    private void setRangeInThai(Context context) {
        if (Locale.getDefault().getCountry().equals("TH") == true) {
            int paddingSize = (int) (context.getResources().getDisplayMetrics().density);
            setPaddingRelative(getPaddingStart(), paddingSize * 4, getPaddingRight(),
                    paddingSize * 4);
        } else {
            setPadding(getPaddingStart(), 0, getPaddingRight(), 0);
        }
    }

    @Override
    public final Object create() {
        String note = customText;
        // final sigma is matched as sigma
        String key = NotesUtils.lowerSameLength(regex).replace(
                "\u03c2",
                "\u03c3");

        // Both sides are lowercased the same way so the match is case-insensitive; indexPos is
        // then used on the original note, since lowercasing char by char keeps the length.
        String noteTemp = NotesUtils.lowerSameLength(note).replace(
                "\u03c2",
                "\u03c3");

        // The search runs on the lowered copy; when there is no match, the whole note is returned
        // with no span.
        int indexPos = noteTemp.indexOf(key);
        if (indexPos < 0) {
            return new SpannableString(note);
        }

        String note_new = note;

        final Paint paint = this.getPaint();
        String left = note.substring(0, indexPos);
        String right = note.substring(indexPos + key.length());

        // Room left for context is the maximum width minus the key's rendered width; for example,
        // a 600 px maximum and a 100 px key leave 500 px, so each side may use 250 px before it
        // counts as too much.
        float keyLen = paint.measureText(key);
        float lastLen = this.getMaxWidth() - keyLen;

        // Each side is first cut to the 150 characters nearest the match, so measuring and
        // ellipsizing work on short strings even for long notes.
        if (left.length() > 150) {
            left = left.substring(left.length() - 150);
        }

        if (right.length() > 150) {
            right = right.substring(0, 150);
        }

        float leftWidth = paint.measureText(left);
        float rightWidth = paint.measureText(right);

        boolean leftTooMuch = (leftWidth > lastLen/2);
        boolean rightTooMuch = (rightWidth > lastLen/2);

        boolean needEllipsize = false;
        // With no room beside the key, only the matched part of the original note is kept,
        // ellipsizing is switched off, and the snippet is coloured directly below instead of going
        // through highlightText.
        if (lastLen <= 0) {
            setEllipsize(null);
            note_new = note.substring(indexPos, indexPos + key.length());
            needEllipsize = true;
        } else if (leftTooMuch && rightTooMuch) {
            left = TextUtils.ellipsize(left, getPaint(),
                    lastLen/2, TextUtils.TruncateAt.START).toString();
            right = TextUtils.ellipsize(right, getPaint(),
                    lastLen/2, TextUtils.TruncateAt.END).toString();
            note_new = left + note.substring(indexPos, indexPos + key.length()) + right;
        } else if (leftTooMuch) {
            left = TextUtils.ellipsize(left, getPaint(),
                    lastLen - rightWidth, TextUtils.TruncateAt.START).toString();
            note_new = left + note.substring(indexPos, indexPos + key.length()) + right;
        } else if (rightTooMuch) {
            right = TextUtils.ellipsize(right, getPaint(),
                    lastLen - leftWidth, TextUtils.TruncateAt.END).toString();
            note_new = left + note.substring(indexPos, indexPos + key.length()) + right;
        } else {
            note_new = left + note.substring(indexPos, indexPos + key.length()) + right;
        }

        if (needEllipsize) {
            SpannableString strBuffer = new SpannableString(note_new);
            strBuffer.setSpan(new ForegroundColorSpan(color),
                    0, note_new.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return strBuffer;
        }
        // The match is looked up again in the rebuilt snippet by highlightText, using the raw key
        // and the current colour.
        SpannableString strBuffer = NotesUtils.highlightText(note_new, regex, this.color);
        return strBuffer;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int getKeysLength() {
        return 3;
    }
}
