/*
 * Turns an HTML-like string into a SpannableStringBuilder by acting as the SAX ContentHandler of
 * the TagSoup parser passed in. startElement leaves a zero-length marker object at the current end
 * of the text, characters appends text with spaces and newlines collapsed, and endElement finds
 * the latest marker of the matching kind, removes it and sets the real style span over the text
 * written since. The custom hw_font, tab_span and element tags go through the inherited
 * RichTextSpanHelper methods. All state lives in one builder, and toSpanned returns that same
 * builder after a single parse.
 */
package com.example.android.notepad.spanstore;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

final class SpanUtil extends RichTextSpanHelper implements ContentHandler {
    /**
     * Indexed by HeadingMarker.level: h1 maps to 1.5, h2 to 1.4, and so on down to 1.0 for h6.
     */
    private static final float[] headingScales = new float[]{1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F};
    /**
     * Maps lower-case color names to ARGB ints; the static block fills it, and parseColor checks
     * it first.
     */
    private static final HashMap<String, Integer> colorNames = new HashMap();
    private String html;
    private SpannableStringBuilder spanBuilder;
    private XMLReader xmlReader;
    /**
     * Set to null in the constructor and not reassigned, so img tags take the system fallback
     * drawable.
     */
    private IconProvider imageGetter;
    /**
     * Likewise null throughout, which is the condition under which the custom tags are handled.
     */
    private Tag tagHandler;

    /**
     * The parser is stored as the XMLReader, and the builder starts empty.
     */
    public SpanUtil(String html, org.ccil.cowan.tagsoup.Parser parser) {
        this.html = html;
        this.spanBuilder = new SpannableStringBuilder();
        this.imageGetter = null;
        this.tagHandler = null;
        this.xmlReader = parser;
    }

    /**
     * Registers this object as the handler and parses synchronously; IOException and SAXException
     * are rethrown wrapped in RuntimeException, and the returned value is the builder itself.
     */
    public final Spanned toSpanned() {
        this.xmlReader.setContentHandler(this);

        try {
            this.xmlReader.parse(new InputSource(new StringReader(this.html)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }

        return this.spanBuilder;
    }

    // Checks for a trailing blank line; the result is not used.
    private static void trimTrailingNewline(SpannableStringBuilder text) {
        int length = text.length();
        if (length > 0 && text.charAt(length - 1) == '\n' && length >= 2) {
            length -= 2;
            if (text.charAt(length) == '\n') {
            }
        }
    }

    /**
     * Returns null when no span of that kind exists; otherwise it takes the last element of
     * getSpans over the whole text as the marker to close.
     */
    protected static Object findLastSpan(Spanned text, Class<?> kind) {
        Object[] spans = text.getSpans(0, text.length(), kind);
        if (spans.length == 0) {
            return null;
        } else {
            Object last = spans[spans.length - 1];
            return last;
        }
    }

    /**
     * Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE: both ends stay before text appended at that point, so
     * the marker keeps recording where the tag opened. A zero-length span could not use 33,
     * because SpannableStringBuilder refuses zero-length exclusive-exclusive spans.
     */
    private static void markSpanAtEnd(SpannableStringBuilder text, Object mark) {
        int length = text.length();
        text.setSpan(mark, length, length, 17);
    }

    /**
     * Closes a simple tag: with "ab" already written, "<b>hi</b>" leaves its marker at 2 and the
     * length is 4 at the close, so bold covers [2, 4); an empty tag only loses its marker.
     */
    private static void replaceLastSpan(SpannableStringBuilder text, Class<?> kind, Object replacement) {
        int length = text.length();
        Object mark = findLastSpan(text, kind);
        int start = text.getSpanStart(mark);
        text.removeSpan(mark);
        if (start != length) {
            text.setSpan(replacement, start, length, 33);
        }
    }

    /**
     * Works like replaceLastSpan, but trims trailing newlines and adds both a size span and a bold
     * span.
     */
    private static void applyHeadingSpan(SpannableStringBuilder text) {
        int end = text.length();
        Object mark = findLastSpan(text, HeadingMarker.class);
        int start = text.getSpanStart(mark);
        text.removeSpan(mark);

        // Walks end back over newlines: a heading holding "Title\n\n" from 0 ends at 5, not 7.
        for(; end > start && text.charAt(end - 1) == '\n'; --end) {
        }

        // A heading made only of newlines leaves start equal to end and gets no span.
        if (start != end) {
            HeadingMarker heading = (HeadingMarker)mark;
            // Level 1 (h2) reads 1.4 from headingScales.
            text.setSpan(new RelativeSizeSpan(headingScales[heading.level]), start, end, 33);
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, 33);
        }

    }

    /**
     * These SAX events have empty bodies; only element and character events change the builder.
     */
    public final void setDocumentLocator(Locator locator) {
    }

    public final void startDocument() {
    }

    public final void endDocument() {
    }

    public final void startPrefixMapping(String prefix, String uri) {
    }

    public final void endPrefixMapping(String prefix) {
    }

    /**
     * Tag names are compared ignoring case, except tab_span and element, which must match exactly.
     */
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        SpannableStringBuilder text;
        if (localName.equalsIgnoreCase("br")) {
            // line breaks are added in endElement
        } else if (localName.equalsIgnoreCase("p")) {
            trimTrailingNewline(this.spanBuilder);
        } else if (localName.equalsIgnoreCase("div")) {
            trimTrailingNewline(this.spanBuilder);
        } else if (localName.equalsIgnoreCase("strong")) {
            markSpanAtEnd(this.spanBuilder, new BoldMarker());
        } else if (localName.equalsIgnoreCase("b")) {
            markSpanAtEnd(this.spanBuilder, new BoldMarker());
        } else if (localName.equalsIgnoreCase("em")) {
            markSpanAtEnd(this.spanBuilder, new ItalicMarker());
        } else if (localName.equalsIgnoreCase("cite")) {
            markSpanAtEnd(this.spanBuilder, new ItalicMarker());
        } else if (localName.equalsIgnoreCase("dfn")) {
            markSpanAtEnd(this.spanBuilder, new ItalicMarker());
        } else if (localName.equalsIgnoreCase("i")) {
            markSpanAtEnd(this.spanBuilder, new ItalicMarker());
        } else if (localName.equalsIgnoreCase("big")) {
            markSpanAtEnd(this.spanBuilder, new BigTextMarker());
        } else if (localName.equalsIgnoreCase("small")) {
            markSpanAtEnd(this.spanBuilder, new SmallTextMarker());
        } else if (localName.equalsIgnoreCase("font")) {
            text = this.spanBuilder;
            // Attributes are read with an empty namespace URI; a missing attribute yields null,
            // which the font close tolerates for both values.
            String color = attributes.getValue("", "color");
            String face = attributes.getValue("", "face");
            int length = text.length();
            text.setSpan(new FontMarker(color, face), length, length, 17);
        } else if (localName.equalsIgnoreCase("blockquote")) {
            trimTrailingNewline(this.spanBuilder);
            markSpanAtEnd(this.spanBuilder, new QuoteMarker());
        } else if (localName.equalsIgnoreCase("tt")) {
            markSpanAtEnd(this.spanBuilder, new MonospaceMarker());
        } else if (localName.equalsIgnoreCase("a")) {
            text = this.spanBuilder;
            String href = attributes.getValue("", "href");
            int length = text.length();
            text.setSpan(new LinkMarker(href), length, length, 17);
        } else if (localName.equalsIgnoreCase("u")) {
            markSpanAtEnd(this.spanBuilder, new UnderlineMarker());
        } else if (localName.equalsIgnoreCase("sup")) {
            markSpanAtEnd(this.spanBuilder, new SuperscriptMarker());
        } else if (localName.equalsIgnoreCase("sub")) {
            markSpanAtEnd(this.spanBuilder, new SubscriptMarker());
        } else if (localName.length() == 2 && Character.toLowerCase(localName.charAt(0)) == 'h' && localName.charAt(1) >= '1' && localName.charAt(1) <= '6') {
            trimTrailingNewline(this.spanBuilder);
            // charAt(1) - 49 subtracts the code of '1', so h1 gives level 0 and h6 gives level 5.
            markSpanAtEnd(this.spanBuilder, new HeadingMarker(localName.charAt(1) - 49));
        } else if (localName.equalsIgnoreCase("img")) {
            text = this.spanBuilder;
            IconProvider provider = this.imageGetter;
            String src = attributes.getValue("", "src");
            Drawable drawable = null;
            if (provider != null) {
                drawable = provider.getIcon();
            }

            if (drawable == null) {
                Resources system = Resources.getSystem();
                // Looks up the platform's unknown_image drawable by name and sizes it to its
                // intrinsic dimensions.
                int identifier = system.getIdentifier("unknown_image", "drawable", "android");
                drawable = system.getDrawable(identifier);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }

            int length = text.length();
            // U+FFFC, the object replacement character, is the one character the ImageSpan covers;
            // src is kept as the span's source.
            text.append("\ufffc");
            text.setSpan(new ImageSpan(drawable, src), length, text.length(), 33);
        } else if (this.tagHandler == null) {
            text = this.spanBuilder;
            String value = null;
            String size = null;

            if (localName != null) {
                if (attributes != null) {
                    if (text != null) {
                        if (localName.equalsIgnoreCase("hw_font")) {
                            if (text != null && attributes != null) {
                                size = attributes.getValue("", "size");
                                int length = text.length();
                                // The size is kept as raw text and is only parsed by applyFontSize
                                // when the tag closes.
                                text.setSpan(new FontSizeMarker(size), length, length, 17);
                            }
                        } else if (localName.equals("tab_span")) {
                            if (text != null && attributes != null) {
                                value = attributes.getValue("", "style");
                                int length = text.length();
                                // The parsed style becomes the marker that applyTabSpan converts
                                // when tab_span closes.
                                text.setSpan(SpanRecordSerializer.parse(value), length, length, 17);
                            }
                        } else if (localName.equals("element") && text != null && attributes != null) {
                            value = attributes.getValue("", "type");
                            int length = text.length();
                            // The type string is copied into the BlockType span at the close.
                            text.setSpan(new ElementMarker(value), length, length, 17);
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors startElement: br appends its newline here, and each other name closes the marker
     * that its opening tag placed.
     */
    public final void endElement(String uri, String localName, String qName) {
        if (localName.equalsIgnoreCase("br")) {
            this.spanBuilder.append("\n");
        } else if (localName.equalsIgnoreCase("p")) {
            trimTrailingNewline(this.spanBuilder);
        } else if (localName.equalsIgnoreCase("div")) {
            trimTrailingNewline(this.spanBuilder);
        } else if (localName.equalsIgnoreCase("strong")) {
            replaceLastSpan(this.spanBuilder, BoldMarker.class, new StyleSpan(Typeface.BOLD));
        } else if (localName.equalsIgnoreCase("b")) {
            replaceLastSpan(this.spanBuilder, BoldMarker.class, new StyleSpan(Typeface.BOLD));
        } else if (localName.equalsIgnoreCase("em")) {
            replaceLastSpan(this.spanBuilder, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if (localName.equalsIgnoreCase("cite")) {
            replaceLastSpan(this.spanBuilder, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if (localName.equalsIgnoreCase("dfn")) {
            replaceLastSpan(this.spanBuilder, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if (localName.equalsIgnoreCase("i")) {
            replaceLastSpan(this.spanBuilder, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if (localName.equalsIgnoreCase("big")) {
            replaceLastSpan(this.spanBuilder, BigTextMarker.class, new RelativeSizeSpan(1.25F));
        } else if (localName.equalsIgnoreCase("small")) {
            replaceLastSpan(this.spanBuilder, SmallTextMarker.class, new RelativeSizeSpan(0.8F));
        } else if (localName.equalsIgnoreCase("font")) {
            // Closes a font tag: a color starting with "@" names a platform color resource, any
            // other color goes through parseColor, and a face becomes a TypefaceSpan.
            SpannableStringBuilder text = this.spanBuilder;
            int end = text.length();
            Object mark = findLastSpan(text, FontMarker.class);
            int start = text.getSpanStart(mark);
            text.removeSpan(mark);
            if (start != end) {
                FontMarker font = (FontMarker) mark;
                Resources system;
                int color;
                ColorStateList colors;
                int opaqueColor;
                if (!TextUtils.isEmpty(font.color)) {
                    int identifier;
                    if (font.color.startsWith("@")) {
                        system = Resources.getSystem();
                        // The text after "@" is looked up as an android color resource; identifier
                        // 0 means no such resource exists, so no span is set.
                        identifier = system.getIdentifier(font.color.substring(1), "color", "android");
                        if (identifier != 0) {
                            colors = system.getColorStateList(identifier);
                            text.setSpan(new TextAppearanceSpan((String) null, 0, 0, colors, (ColorStateList) null), start, end, 33);
                        }
                    } else {
                        color = parseColor(font.color);
                        // -16777216 is 0xFF000000; OR-ing it forces full alpha, so "#00ff00",
                        // parsed as 0x00FF00, becomes 0xFF00FF00.
                        opaqueColor = -16777216;
                        if (color != -1) {
                            opaqueColor = opaqueColor | color;
                            text.setSpan(new ForegroundColorSpan(opaqueColor), start, end, 33);
                        }
                    }
                }

                // The face is applied on its own, so a font tag with only a face still gets a
                // TypefaceSpan.
                if (font.fontFamily != null) {
                    text.setSpan(new TypefaceSpan(font.fontFamily), start, end, 33);
                }
            }
        } else if (localName.equalsIgnoreCase("blockquote")) {
            trimTrailingNewline(this.spanBuilder);
            replaceLastSpan(this.spanBuilder, QuoteMarker.class, new QuoteSpan());
        } else if (localName.equalsIgnoreCase("tt")) {
            replaceLastSpan(this.spanBuilder, MonospaceMarker.class, new TypefaceSpan("monospace"));
        } else if (localName.equalsIgnoreCase("a")) {
            SpannableStringBuilder text = this.spanBuilder;
            int end = text.length();
            Object mark = findLastSpan(text, LinkMarker.class);
            int start = text.getSpanStart(mark);
            text.removeSpan(mark);
            // An empty link, or one without an href, gets no span.
            if (start != end) {
                LinkMarker link = (LinkMarker) mark;
                if (link.url != null) {
                    text.setSpan(new URLSpan(link.url), start, end, 33);
                }
            }
        } else if (localName.equalsIgnoreCase("u")) {
            replaceLastSpan(this.spanBuilder, UnderlineMarker.class, new UnderlineSpan());
        } else if (localName.equalsIgnoreCase("sup")) {
            replaceLastSpan(this.spanBuilder, SuperscriptMarker.class, new SuperscriptSpan());
        } else if (localName.equalsIgnoreCase("sub")) {
            replaceLastSpan(this.spanBuilder, SubscriptMarker.class, new SubscriptSpan());
        } else if (localName.length() == 2 && Character.toLowerCase(localName.charAt(0)) == 'h' && localName.charAt(1) >= '1' && localName.charAt(1) <= '6') {
            trimTrailingNewline(this.spanBuilder);
            applyHeadingSpan(this.spanBuilder);
        } else if (this.tagHandler == null) {
            SpannableStringBuilder text = this.spanBuilder;
            if (localName != null && text != null) {
                if (localName.equalsIgnoreCase("hw_font")) {
                    applyFontSize(this.spanBuilder);
                } else if (localName.equals("tab_span")) {
                    applyTabSpan(this.spanBuilder);
                } else if (localName.equals("element")) {
                    applyElementSpan(this.spanBuilder);
                }
            }
        }
    }

    /**
     * Appends a chunk of element text, turning each run of spaces or newlines into at most one
     * space; every other character, tabs included, passes through. With the builder ending in "a",
     * the chunk "  b\n\nc" appends " b c".
     */
    public final void characters(char[] ch, int start, int length) {
        StringBuilder collected = new StringBuilder();

        for (int i = 0; i < length; i++) {
            char current = ch[i + start];
            if (current != ' ' && current != '\n') {
                collected.append(current);
            } else {
                // collapse runs of whitespace into a single space
                char previous;
                int textLength;
                // With nothing collected yet, the check uses the builder's last character, or '\n'
                // for an empty builder, so leading whitespace at the document start or after a br
                // is dropped.
                if (collected.length() == 0) {
                    if ((textLength = this.spanBuilder.length()) == 0) {
                        previous = '\n';
                    } else {
                        previous = this.spanBuilder.charAt(textLength - 1);
                    }
                } else {
                    previous = collected.charAt(collected.length() - 1);
                }

                if (previous != ' ' && previous != '\n') {
                    collected.append(' ');
                }
            }
        }

        this.spanBuilder.append(collected);
    }

    /**
     * Ignorable whitespace, processing instructions and skipped entities add nothing to the text.
     */
    public final void ignorableWhitespace(char[] ch, int start, int length) {
    }

    public final void processingInstruction(String target, String data) {
    }

    public final void skippedEntity(String name) {
    }

    /**
     * Resolves a named color first; otherwise it reads a number with an optional '-', then "0x",
     * "0X" or '#' for hex, a leading '0' for octal, or plain decimal. A lone "0" returns 0, and
     * unparsable text returns -1.
     */
    private static int parseColor(String colorString) {
        int color = -1;
        HashMap<String, Integer> colors = colorNames;
        // Names match in any case, e.g. "Red" finds red.
        Integer res = colors.get(colorString.toLowerCase(Locale.ROOT));
        if (res != null) {
            color = res;
        } else {
            int result = -1;
            if (colorString == null) {
                return result;
            } else {
                int base = 10;
                int i = 0;
                try {
                    String str = colorString.toString();
                    int len = str.length();
                    int sign = 1;
                    // Handle minus sign, if present
                    if ('-' == str.charAt(i)) {
                        sign = -1;
                        i++;
                    }

                    // Check for radix indicators
                    if ('0' == str.charAt(i)) {
                        // Check if this is just zero
                        if (i == len - 1) {
                            return 0;
                        }
                        char c = str.charAt(i + 1);
                        if ('x' == c || 'X' == c) { // check for hex
                            i += 2;
                            base = 16;
                        } else { // check for octal
                            // For "010" the leading zero selects octal, so the result is 8.
                            i++;
                            base = 8;
                        }
                    } else if ('#' == str.charAt(i)) {
                        // check for Sharp
                        i++;
                        base = 16;
                    }
                    // For "#00ff00" this parses "00ff00" in base 16, giving 65280; eight hex
                    // digits such as "#80ff0000" exceed int range, so parseInt throws and -1
                    // results.
                    return sign * Integer.parseInt(str.substring(i),base);
                } catch (NumberFormatException e) {
                    // not a number: -1 is returned
                }
            }
        }
        return color;
    }

    static {
        // Aliases share one value: aqua equals cyan, fuchsia equals magenta, lime equals green,
        // and the grey spellings equal their gray forms.
        colorNames.put("black", -16777216);
        colorNames.put("darkgray", -12303292);
        colorNames.put("gray", -7829368);
        colorNames.put("lightgray", -3355444);
        colorNames.put("white", -1);
        colorNames.put("red", -65536);
        colorNames.put("green", -16711936);
        colorNames.put("blue", -16776961);
        colorNames.put("yellow", -256);
        colorNames.put("cyan", -16711681);
        colorNames.put("magenta", -65281);
        colorNames.put("aqua", -16711681);
        colorNames.put("fuchsia", -65281);
        colorNames.put("darkgrey", -12303292);
        colorNames.put("grey", -7829368);
        colorNames.put("lightgrey", -3355444);
        colorNames.put("lime", -16711936);
        colorNames.put("maroon", -8388608);
        colorNames.put("navy", -16777088);
        colorNames.put("olive", -8355840);
        colorNames.put("purple", -8388480);
        colorNames.put("silver", -4144960);
        colorNames.put("teal", -16744320);
    }
}
