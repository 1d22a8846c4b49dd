package com.example.android.notepad.spanstore;

import org.ccil.cowan.tagsoup.Parser;
import android.text.Html;
import android.text.Spanned;

import com.example.android.notepad.spanstore.html.HtmlWriter;

/**
 * Conversions between styled note text and the HTML stored in the notes table's html_content.
 */
public final class HtmlTextUtil {
    private HtmlTextUtil() {
    }

    /**
     * Writes styled text as HTML through HtmlWriter.
     */
    public static String toHtml(Spanned text) {
        return HtmlWriter.toHtml(text);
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
