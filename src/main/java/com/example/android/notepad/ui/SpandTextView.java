/*
 * EditText that, in linkable mode, turns its text into clickable spans. Web and email autolinks
 * become KeywordOverflowMenu or LinkSpan according to their link type. Detected date ranges become
 * DateClickableSpan, and phone numbers found by TMRManagerProxy become NoteKeywordMenu.
 * setLinkeable switches the mode, swapping the movement method and stripping clickable spans when
 * it is turned off. In linkable mode, touches go to the movement method first, and a set
 * NoteElement receives focus for the edit action.
 */
package com.example.android.notepad.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteElement;
import com.example.android.notepad.spanhelpers.TabSpanHelper;
import com.example.android.notepad.util.NotepadUtils;
import com.huawei.tmr.util.TMRManagerProxy;

import java.util.Locale;

public class SpandTextView extends EditText implements LinkableListener {
    private boolean linkFlag = false;

    private SpandTextListener selectionDoneListener = null;

    private OnLongClickListener longClickListener;

    /**
     * Default touch monitor; setSpandTouchMonitor can replace it, and logLinkable forwards to
     * whichever monitor is set.
     */
    LinkableListener touchMonitor = new SpandTextLinkListener(this);

    {
        longClickListener = new SpandTextLongClickListener(this);
    }

    boolean linkable = false;

    private NoteElement noteElement;

    public SpandTextView(Context context) {
        this(context, null);
    }

    public SpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(longClickListener);
        int color = context.getResources().getColor(33882528);        
        int attrColor = NotepadUtils.getControlColor(context);
        // A zero control colour falls back to the colour resource read just above.
        if(attrColor == 0) {
            attrColor = color;
        }
        setLinkTextColor(attrColor);
    }

    public void setSpandTouchMonitor(LinkableListener touchMonitor) {
        this.touchMonitor = touchMonitor;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // With an autolink mask set, this first call lets the platform add URLSpans, which the
        // code below converts.
        super.setText(text, type);
        if (!linkable) {
            return;
        }
        Editable editable = getText();
        if (TextUtils.isEmpty(editable)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(editable);
        // URL spans are collected before the date and phone spans are added, so only the autolink
        // spans are converted below.
        URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
        linkifySpans(text, builder);
        boolean hasExistingSpan = (spans != null && spans.length != 0);
        if (hasExistingSpan) {
            for (URLSpan span : spans) {
                int start = builder.getSpanStart(span);
                int end = builder.getSpanEnd(span);
                ClickableSpan clickableSpan = null;
                int type1 = IntentHelper.getLinkType(span.getURL());
                // Link type 0, or any type other than 1 and 2, leaves the original URLSpan in
                // place.
                if (0 != type1) {
                    if (1 == type1) {
                        clickableSpan = new KeywordOverflowMenu(getContext(),
                                span.getURL(), editable);
                    } else if (2 == type1) {
                        clickableSpan = new LinkSpan(getContext(), span.getURL(),
                                editable);
                    }
                }
                if (null != clickableSpan) {
                    builder.setSpan(clickableSpan, start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // The second call installs the text with the new clickable spans.
        super.setText(builder, type);
    }

    private void linkifySpans(CharSequence inputText, SpannableStringBuilder builder) {
        if (inputText == null) {
            return;
        }
        String plainText = inputText.toString();
        int[] preferences = NotepadUtils.findDateRanges(plainText);
        int[] matchCounts = TMRManagerProxy.getMatchedPhoneNumber(plainText, Locale
                .getDefault().getCountry());
        if (preferences != null) {
            for(int i = 0; i < preferences.length; i++) {
                // Entries at i % 3 == 2 hold a range start, followed by its end
                if (!(i > 0 && i % 3 == 2)) {
                    continue;
                }
                int start = preferences[i];
                int end = preferences[i+1];
                String dateString = builder.toString().substring(start,
                        end + 1);
                long[] timestamps = NotepadUtils.parseTimestamps(dateString);
                // A date string that yields no timestamps gets no span.
                if (timestamps.length > 0) {
                    // Successfully parsed the string, so add a link
                    ClickableSpan dateLink = new DateClickableSpan(dateString,
                            getContext(), timestamps);
                    builder.setSpan(dateLink, start, end + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (matchCounts != null) {
            // Element 0 is the count and pairs follow; [2, 0, 11, 20, 31] links 0 to 11 and 20 to
            // 31, with each end exclusive.
            for(int i = 0; i < matchCounts[0]; i++) {
                int start = matchCounts[i * 2 + 1];
                int end = matchCounts[i * 2 + 2];
                String numberUrl = "tel:" + builder.toString().substring(start, end);
                ClickableSpan phoneLink = new NoteKeywordMenu(getContext(), numberUrl);
                builder.setSpan(phoneLink, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    @Override
    public final void logLinkable() {
        if (touchMonitor != null) {
            touchMonitor.logLinkable();
        }
    }

    @Override
    public final void onLinkableChanged(final boolean linkable) {
        // Mirrors the linkable state in the view's selected and pressed states.
        setSelected(linkable);
        setPressed(linkable);
    }

    final void focusNoteElement() {
        if (noteElement != null) {
            noteElement.requestFocus();
            noteElement.resetPosition();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        try {
            // Non-linkable or empty text uses default handling; an exception here is logged, and
            // handling continues with the movement method.
            if (!linkable || TextUtils.isEmpty(getText())) {
                return super.onTouchEvent(event);
            }
        } catch (Exception e) {
            AppLog.error("SpanedTextView", "super.onTouchEvent, error");
        }
        MovementMethod method = getMovementMethod();
        if (method != null) {
            // The movement method gets the event first, and the view's own handling runs only if
            // that method declines. With no method set, the event is reported as not handled.
            if (method.onTouchEvent(this, getText(), event)) {
                handled = true;
            } else {
                try {
                    handled = super.onTouchEvent(event);
                } catch (Exception e) {
                    AppLog.error("SpanedTextView", "method.onTouchEvent, error");
                }
            }
        }
        return handled;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setOnSelectionDone(SpandTextListener listener) {
        selectionDoneListener = listener;
    }

    public void setLinkeable(boolean linkable) {
        this.linkable = linkable;
        // Focus on the note element is disabled during the switch and enabled again at the end.
        if (noteElement != null) {
            noteElement.disableFocus();
        }
        if (linkable) {
            // The mask must be set before setText(getText()) so that the re-applied text gets
            // URLSpans to convert.
            setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
            setMovementMethod(new SpandMovementMethod(this));
            setText(getText());
        } else {
            setAutoLinkMask(0);
            Editable text = getText();
            // Turning linking off removes the clickable and URL spans from the current Editable in
            // place.
            TabSpanHelper.removeSpansOfType(text, ClickableSpan.class);
            TabSpanHelper.removeSpansOfType(text, URLSpan.class);

            setMovementMethod(getDefaultMovementMethod());
        }
        if (noteElement != null) {
            noteElement.enableFocus();
        }
    }

    public void setNoteElement(NoteElement element) {
        noteElement = element;
    }
}
