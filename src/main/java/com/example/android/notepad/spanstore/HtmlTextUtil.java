package com.example.android.notepad.spanstore;

import org.ccil.cowan.tagsoup.Parser;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.example.android.notepad.indent.IndentSpan;
import com.example.android.notepad.spanhelpers.BulletTypeHelper;

/**
 * Conversions between styled note text and the HTML stored in the notes table's html_content.
 */
public final class HtmlTextUtil {
    private HtmlTextUtil() {
    }

    /**
     * Writes styled text in the note's own markup, the form SpanUtil reads back: each line is
     * wrapped in one tab_span per IndentSpan on it ("type:N,level:N,number:N"), each run of one
     * text size in hw_font, and lines are joined with br.
     */
    public static String toHtml(Spanned text) {
        StringBuilder out = new StringBuilder();
        int lineStart = 0;
        // The <= allows one more pass when the text is empty or ends with a newline. "" gives "",
        // and "ab\n" gives the "ab" line, a br, then an empty line.
        while (lineStart <= text.length()) {
            int lineEnd = TextUtils.indexOf(text, '\n', lineStart);
            if (lineEnd < 0) {
                lineEnd = text.length();
            }
            // Every indent span on the line opens one tab_span, and the closing loop below writes
            // the same number, so the tags stay nested.
            IndentSpan[] indents = text.getSpans(lineStart, lineEnd, IndentSpan.class);
            for (IndentSpan indent : indents) {
                SpanRecordSerializer record = new SpanRecordSerializer();
                record.write(new SpanRecord(BulletTypeHelper.getBulletType(indent), indent.getLevel(),
                        indent.getCount()));
                out.append("<tab_span style=\"").append(record).append("\">");
            }
            int next;
            for (int i = lineStart; i < lineEnd; i = next) {
                // Runs break wherever a RelativeSizeSpan starts or ends, so each hw_font holds one
                // size.
                next = text.nextSpanTransition(i, lineEnd, RelativeSizeSpan.class);
                RelativeSizeSpan[] sizes = text.getSpans(i, next, RelativeSizeSpan.class);
                // With overlapping size spans, the last one returned wins. Text without a size
                // span is written with size 1.0.
                float size = sizes.length > 0 ? sizes[sizes.length - 1].getSizeChange() : 1.0f;
                // The text is HTML-escaped, so a "<" in the note cannot open a tag.
                out.append("<hw_font size =\"").append(size).append("\">")
                        .append(TextUtils.htmlEncode(text.subSequence(i, next).toString()))
                        .append("</hw_font>");
            }
            for (int j = 0; j < indents.length; j++) {
                out.append("</tab_span>");
            }
            // br goes only between lines, never after the last one.
            if (lineEnd < text.length()) {
                out.append("<br>");
            }
            // Skips the newline itself; it is stored as br, not as text.
            lineStart = lineEnd + 1;
        }
        return out.toString();
    }

    /**
     * Styled text of the HTML, read with TagSoup through SpanUtil.
     */
    public static Spanned fromHtml(String html) {
        return new SpanUtil(html, new Parser()).toSpanned();
    }

    /**
     * Text of the HTML with all markup removed; null gives "".
     */
    public static String toPlainText(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
    }
}
