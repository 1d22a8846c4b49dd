/*
 * Converts styled text to an HTML string in nested passes. writeParagraphs splits the text where
 * ParagraphStyle spans change, opens list or indent markup through writeParagraphStyle from
 * HtmlWriterBase, adds an alignment div when needed, hands the range to writeQuoteBlock, then
 * closes the list markup. writeQuoteBlock splits again at QuoteSpan changes, then at line breaks,
 * then at CharacterStyle changes, opening tags for each run, writing its escaped characters and
 * closing the tags. All output goes into the one StringBuilder passed down, so each toHtml call
 * starts fresh.
 */
package com.example.android.notepad.spanstore.html;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.example.android.notepad.indent.IndentSpan;
import com.example.android.notepad.spanhelpers.BulletTypeHelper;

public final class HtmlWriter extends HtmlWriterBase{
    /**
     * Empty text gives an empty string because every loop runs zero times.
     */
    public static String toHtml(Spanned text){
        StringBuilder out=new StringBuilder();
        writeParagraphs(out, text);
        return out.toString();
    }
    
    private static void writeParagraphs(StringBuilder out,Spanned text){
        final int len=text.length();
        int next;
        // Each pass covers one run with an unchanging set of ParagraphStyle spans; next is where
        // any of them starts or ends, or len.
        for(int i=0;i<len;i=next){
            next=text.nextSpanTransition(i,len,ParagraphStyle.class);
            ParagraphStyle[] style=text.getSpans(i, next, ParagraphStyle.class);
            // Alignment attributes are prepended, so one centered span gives <div align="center"
            // > with the extra spaces kept.
            String dir=" ";
            boolean needDiv=false;
            for(int j=0;j<style.length;j++){
                if(style[j] instanceof AlignmentSpan){
                    Layout.Alignment align=((AlignmentSpan)style[j]).getAlignment();
                    needDiv=true;
                    // ALIGN_OPPOSITE maps to right; anything else, including ALIGN_NORMAL, maps to
                    // left.
                    if(align==Layout.Alignment.ALIGN_CENTER){
                        dir="align=\"center\" "+dir;
                    }else if(align==Layout.Alignment.ALIGN_OPPOSITE){
                        dir="align=\"right\" "+dir;
                    }else{
                        dir="align=\"left\" "+dir;
                    }
                }
                // Every paragraph style is passed on; writeParagraphStyle ignores those that are
                // not IndentSpan.
                writeParagraphStyle(out, style[j]);
            }
            if(needDiv){
                out.append("<div ").append(dir).append(">");
            }
            writeQuoteBlock(out, text, i, next);
            if(needDiv){
                out.append("</div>");
            }
            // Closes list markup after the run's content. A type-1 span with count 0 closes a div
            // only when level is not 1, the one case where writeParagraphStyle opened a div; every
            // other IndentSpan closes an li.
            for(int j=0;j<style.length;j++){
                if(style[j]!=null&&style[j] instanceof IndentSpan){
                    if(BulletTypeHelper.getBulletType((IndentSpan)(style[j]))==1&&((IndentSpan)(style[j])).getCount()==0){                        
                        if(((IndentSpan)(style[j])).getLevel()!=1){
                            out.append("</div>");                        
                        }
                    }else{
                        out.append("</li>");
                    }
                }
            }
        }
    }
    
    /**
     * Writes text from start to end, with one blockquote per QuoteSpan covering each sub-run, so
     * two overlapping quotes give two nested blockquote elements.
     */
    private static void writeQuoteBlock(StringBuilder out,Spanned text,int start,int end){
        int next,quoteCount,newLines;
        for(int i=start;i<end;i=next){
            next=text.nextSpanTransition(i, end, QuoteSpan.class);
            QuoteSpan[] quoteSpan=text.getSpans(i,next,QuoteSpan.class);
            quoteCount=quoteSpan.length;
            for(int j=0;j<quoteCount;j++){
                out.append("<blockquote>");
            }
            while(i<next){
                // Finds the end of the current line; if no newline comes before next, the line
                // runs to next.
                int lineNext=TextUtils.indexOf(text,'\n', i,next);
                if(lineNext<0){
                    lineNext=next;
                }
                newLines=0;
                // Counts the newlines right after the line so they become br tags rather than
                // text: for "ab\n\ncd" the first line is ab with newLines 2.
                while(lineNext<next&&text.charAt(lineNext)=='\n'){
                    newLines++;
                    lineNext++;
                }
                int lineEnd=lineNext-newLines;
                while(i<lineEnd){
                    // Within the line, splits again at each CharacterStyle boundary so every run
                    // has a fixed set of spans.
                    int spanNext=text.nextSpanTransition(i, lineEnd, CharacterStyle.class);
                    CharacterStyle[] style=text.getSpans(i, spanNext, CharacterStyle.class);
                    // Opening tags are written in span order and closed below in reverse order, so
                    // tags from different spans nest.
                    for(int j=0;j<style.length;j++){
                        if(style[j] instanceof StyleSpan){
                            int s=((StyleSpan)style[j]).getStyle();
                            if((s&Typeface.BOLD)!=0){
                                out.append("<b>");
                            }
                            if((s&Typeface.ITALIC)!=0){
                                out.append("<i>");
                            }
                        }
                        if(style[j] instanceof TypefaceSpan){
                            String s=((TypefaceSpan)style[j]).getFamily();
                            if("monospace".equals(s)){
                                out.append("<tt>");
                            }
                        }
                        if(style[j] instanceof SuperscriptSpan){
                            out.append("<sup>");
                        }
                        if(style[j] instanceof SubscriptSpan){
                            out.append("<sub>");
                        }
                        if(style[j] instanceof UnderlineSpan){
                            out.append("<u>");
                        }
                        if(style[j] instanceof StrikethroughSpan){
                            out.append("<strike>");
                        }
                        if(style[j] instanceof URLSpan){
                            out.append("<a href=\"");
                            out.append(escapeAttribute(((URLSpan)style[j]).getURL()));
                            out.append("\">");
                        }
                        if(style[j] instanceof ImageSpan){
                            out.append("<img src=\"");
                            out.append(escapeAttribute(((ImageSpan)style[j]).getSource()));
                            out.append("\">");
                            // Jumps past the image's placeholder characters so the img tag alone
                            // stands for them; writeEscapedText below then gets an empty range.
                            i=spanNext;
                        }
                        if(style[j] instanceof AbsoluteSizeSpan){
                            out.append("<font size =\"");
                            // The pixel size is divided by 6 in integer math: 24 gives 4 and 5
                            // gives 0.
                            out.append(((AbsoluteSizeSpan)style[j]).getSize()/6);
                            out.append("\">");
                        }
                        if(style[j] instanceof ForegroundColorSpan){
                            out.append("<font color =\"#");
                            // For an opaque color, adding 0x1000000 carries the alpha byte out of
                            // the int and leaves the six RGB digits, so 0xFFFF0000 becomes ff0000.
                            // The loop pads shorter results on the left, so opaque blue becomes
                            // 0000ff.
                            String colorHex=Integer.toHexString(((ForegroundColorSpan)style[j]).getForegroundColor()+0x1000000);
                            while(colorHex.length()<6){
                                colorHex="0"+colorHex;
                            }
                            out.append(colorHex);
                            out.append("\">");
                        }
                        if(out!=null&&style[j]!=null&&style[j] instanceof RelativeSizeSpan){
                            out.append("<font style =\"font-size:");
                            // The factor times 100 is appended as a float, so 1.5 gives 150.0%;.
                            out.append(((RelativeSizeSpan)style[j]).getSizeChange()*100).append("%;");
                            out.append("\">");                            
                        }
                    }

                    // Runs are written after their opening tags, so each run's characters sit
                    // inside every tag of its spans.
                    writeEscapedText(out, text, i, spanNext);
                    for(int j=style.length-1;j>=0;j--){
                        if(style[j] instanceof ForegroundColorSpan){
                            out.append("</font>");
                        }
                        if(style[j] instanceof AbsoluteSizeSpan){
                            out.append("</font>");
                        }
                        if(style[j] instanceof URLSpan){
                            out.append("</a>");
                        }
                        if(style[j] instanceof StrikethroughSpan){
                            out.append("</strike>");
                        }
                        if(style[j] instanceof UnderlineSpan){
                            out.append("</u>");
                        }
                        if(style[j] instanceof SubscriptSpan){
                            out.append("</sub>");
                        }
                        if(style[j] instanceof SuperscriptSpan){
                            out.append("</sup>");
                        }
                        if(style[j] instanceof TypefaceSpan){
                            String s=((TypefaceSpan)style[j]).getFamily();
                            if("monospace".equals(s))
                                out.append("</tt>");
                        }
                        if(style[j] instanceof StyleSpan){
                            int s=((StyleSpan)style[j]).getStyle();
                            if((s&Typeface.BOLD)!=0){
                                out.append("</b>");
                            }
                            if((s&Typeface.ITALIC)!=0){
                                out.append("</i>");
                            }
                        }
                        if(out!=null&&style[j]!=null&&style[j] instanceof RelativeSizeSpan){
                            out.append("</font>");
                        }

                    }
                    i=spanNext;
                }
                // Either branch writes one <br> plus a line break per newline, so two newlines
                // give two br tags.
                if(newLines==1){
                    out.append("<br>\n");
                }else{
                    for(int j=0;j<newLines;j++){
                        out.append("<br>\n");
                    }
                }
                // Resumes after the newlines; lineNext already points past them.
                i=lineNext;
            }
            // Closes the blockquotes opened for this sub-run before the next QuoteSpan change.
            for(int j=0;j<quoteCount;j++){
                out.append("</blockquote>\n");
            }            
        }
    }
    
    private static String escapeAttribute(String value){
        // Encodes markup and quote characters with TextUtils.htmlEncode; a null value is written
        // as the text null.
        return value==null?String.valueOf(value):TextUtils.htmlEncode(value);
    }
    
    /**
     * Escapes markup characters and writes anything outside printable ASCII as a numeric
     * reference. For example, é (0xE9) becomes &#233; and a tab becomes &#9;.
     */
    private static void writeEscapedText(StringBuilder out,CharSequence text,int start,int end){
        for(int i=start;i<end;i++){
            char c=text.charAt(i);
            if(c=='<'){
                out.append("&lt;");
            }else if(c=='>'){
                out.append("&gt;");
            }else if(c=='&'){
                out.append("&amp;");
            }else if(c>=0xD800&&c<=0xDFFF){
                // A high surrogate followed by a low one becomes a single reference. D83D DE00
                // gives 0x10000 + (0x3D<<10) + 0x200 = 0x1F600, written as &#128512;. An unpaired
                // surrogate writes nothing.
                if(c<0xDC00&&i+1<end){
                    char d=text.charAt(i+1);
                    if(d>=0xDC00&&d<=0xDFFF){
                        i++;
                        int codePoint=0x010000+(((int)c-0xD800)<<10)+((int)d-0xDC00);
                        out.append("&#").append(codePoint).append(";");
                    }
                }
            }else if(c>0x7E||c<' '){
                out.append("&#").append((int)c).append(";");
            }else if(c==' '){
                // In a run of n spaces, the first n-1 become &nbsp; and the last stays a plain
                // space. Three spaces give "&nbsp;&nbsp; ", which keeps the run's width while
                // still allowing a line break.
                while(i+1<end&&text.charAt(i+1)==' '){
                    out.append("&nbsp;");
                    i++;
                }
                out.append(' ');
            }else{
                out.append(c);
            }
        }
    }
}
