/*
 * Writes the opening HTML for an IndentSpan paragraph style, choosing the markup from the number
 * BulletTypeHelper returns for the span; HtmlWriter writes the matching closing tags after the
 * paragraph's content.
 */
package com.example.android.notepad.spanstore.html;

import android.text.style.ParagraphStyle;

import com.example.android.notepad.indent.IndentSpan;
import com.example.android.notepad.spanhelpers.BulletTypeHelper;

public class HtmlWriterBase {
    protected static void writeParagraphStyle(StringBuilder out,ParagraphStyle style){
        // Null arguments and non-IndentSpan styles write nothing, and so do bullet types outside 1
        // to 5.
        if(out==null||style==null){
            return;
        }
        if(style instanceof IndentSpan){
            int bulletType=BulletTypeHelper.getBulletType((IndentSpan)style);
            switch (bulletType){
                case 1:
                    int count=((IndentSpan)style).getCount();
                    int level=((IndentSpan)style).getLevel();
                    // For a plain indent, level 1 or a nonzero count writes nothing; level 3 with
                    // count 0 gives text-indent 32px.
                    if(count==0&&level!=1){
                        out.append("<div style =\"text-indent:");
                        out.append((level-1)*16).append("px;\">");
                    }
                    break;
                case 2:
                    writeListItem(out, "1",(IndentSpan)style);
                    break;
                case 3:
                    writeListItem(out, "a",(IndentSpan)style);
                    break;
                case 4:
                    writeListItem(out, "disc",(IndentSpan)style);
                    break;
                case 5:
                    writeListItem(out, "square",(IndentSpan)style);
                    break;
            }            
        }        
    }
    
    /**
     * Level 2, count 4 and type 1 give <li type ="1" value="4"  style ="text-indent:16px;">; at
     * level 1 the style attribute is left out.
     */
    private static void writeListItem(StringBuilder out,String type,IndentSpan indenter){
        out.append("<li type =\"");
        out.append(type);
        out.append("\" value=\"");
        out.append(indenter.getCount());
        if(indenter.getLevel()!=1){
           out.append("\"  style =\"text-indent:").append((indenter.getLevel()-1)*16).append("px;");  
        }        
        out.append("\">");
    }
}
