/*
 * Converts the marker of a just-closed custom tag into its real span. Each helper finds the last
 * marker of one kind, removes it, and sets the real span from the marker's start to the current
 * end of the builder. SpanUtil calls these helpers from endElement, after its startElement has
 * left a zero-length marker where the tag opened.
 */
package com.example.android.notepad.spanstore;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.example.android.notepad.spanhelpers.BulletSpanHelper;
import com.example.android.notepad.indent.ArrowBulletSpan;
import com.example.android.notepad.indent.BlockType;
import com.example.android.notepad.indent.DashBulletSpan;
import com.example.android.notepad.indent.DiscBulletSpan;
import com.example.android.notepad.indent.IndentSpan;
import com.example.android.notepad.indent.NumberBulletSpan;
import com.example.android.notepad.indent.SquareBulletSpan;

public class RichTextSpanHelper {

    /**
     * A size such as "1.5" becomes RelativeSizeSpan(1.5) over the tag's text; a null or empty size
     * sets nothing, and a non-numeric size makes Float.valueOf throw NumberFormatException.
     */
    public static void applyFontSize(SpannableStringBuilder spanBuilder) {
        if (spanBuilder != null) {
            int length = spanBuilder.length();
            Object spanObject = SpanUtil.findLastSpan(spanBuilder, FontSizeMarker.class);
            int spanStart = spanBuilder.getSpanStart(spanObject);
            spanBuilder.removeSpan(spanObject);
            // Equal positions mean the tag enclosed no text, so the marker is dropped without a
            // replacement.
            if (spanStart != length) {
                FontSizeMarker marker = (FontSizeMarker) spanObject;
                if (!TextUtils.isEmpty(marker.size) && marker.size != null) {
                    spanBuilder.setSpan(new RelativeSizeSpan(Float.valueOf(marker.size)), spanStart, length, 33);
                }
            }
        }
    }

    /**
     * Unlike the other helpers, this one builds the replacement span through
     * BulletSpanHelper.createBulletSpan from the class chosen below.
     */
    public static void applyTabSpan(SpannableStringBuilder spanBuilder) {
        Class<?> spanClass = null;
        Object span = null;
        if (spanBuilder != null) {
            int length = spanBuilder.length();
            Object spanObject = SpanUtil.findLastSpan(spanBuilder, SpanRecord.class);
            int spanStart = spanBuilder.getSpanStart(spanObject);
            spanBuilder.removeSpan(spanObject);
            if (spanStart != length) {
                SpanRecord spanRecord = (SpanRecord) spanObject;
                if (spanRecord != null) {
                    // Maps the record's type code to a span class; for example, SpanRecord(3, 2,
                    // 1) yields a SquareBulletSpan with level 2 and count 1.
                    switch (spanRecord.mType) {
                        case 1:
                            spanClass = IndentSpan.class;
                            break;
                        case 2:
                            spanClass = NumberBulletSpan.class;
                            break;
                        case 3:
                            spanClass = SquareBulletSpan.class;
                            break;
                        case 4:
                            spanClass = DiscBulletSpan.class;
                            break;
                        case 5:
                            spanClass = DashBulletSpan.class;
                            break;
                        case 6:
                            spanClass = ArrowBulletSpan.class;
                            break;
                        default:
                            break;
                    }
                    IndentSpan indentSpan = BulletSpanHelper.createBulletSpan(spanClass);
                    indentSpan.setLevel(spanRecord.level);
                    indentSpan.setCount(spanRecord.subLevel);
                    span = indentSpan;
                }
                // Covers exactly the text written between the opening and closing tab_span tags.
                spanBuilder.setSpan(span, spanStart, length, 33);
            }
        }
    }


    public static void applyElementSpan(SpannableStringBuilder spanBuilder) {
        if (spanBuilder != null) {
            int length = spanBuilder.length();
            Object spanObject = SpanUtil.findLastSpan(spanBuilder, ElementMarker.class);
            int spanStart = spanBuilder.getSpanStart(spanObject);
            spanBuilder.removeSpan(spanObject);
            ElementMarker marker = (ElementMarker) spanObject;
            if (spanStart < length) {
                spanBuilder.setSpan(new BlockType(marker.type), spanStart, length, 33);
            } else if (spanStart == length) {
                // An empty element still gets a zero-length BlockType; it uses flag 17
                // (inclusive-exclusive) because SpannableStringBuilder rejects zero-length spans
                // set with 33, exclusive-exclusive.
                spanBuilder.setSpan(new BlockType(marker.type), spanStart, length, 17);
            }

        }
    }
}
