/*
 * Overrides three hooks of KeywordSpan for a keyword that carries a mailto: prefix. The menu
 * labels depend on which packages are installed, the copy text comes from IntentHelper, and the
 * title is the keyword without its prefix.
 */
package com.example.android.notepad.ui;

import android.content.Context;

import com.example.android.notepad.R;
import com.example.android.notepad.util.NotepadUtils;

import java.util.ArrayList;

public final class KeywordOverflowMenu
        extends KeywordSpan
{
    public KeywordOverflowMenu(Context context, String keyword, CharSequence text)
    {
        super(context, keyword, ((byte) 0));
        this.keyword = keyword;
        // text is stored as a String via toString, so a null text throws NullPointerException at
        // construction.
        this.text = text.toString();
    }

    @Override
    protected final ArrayList<Integer> getMenuLabelIds(Context context)
    {
        ArrayList<Integer> ret = new ArrayList<>();
        // Send-email appears only when com.android.email is installed, and both contact entries
        // only when com.android.contacts is; copy and edit are always present. With neither
        // package the list is [copy, edit]; with both it has five entries in this fixed order.
        if (NotepadUtils.isPackageInstalled(context, "com.android.email")) {
            ret.add(Integer.valueOf(R.string.OverFlowMenu_NoteDetail_KeyWordSendEmail));
        }
        ret.add(Integer.valueOf(R.string.OverFlowMenu_NoteDetail_KeyWordCopyToClipboard));
        if (NotepadUtils.isPackageInstalled(context, "com.android.contacts")) {
            ret.add(Integer.valueOf(R.string.OverFlowMenu_NoteDetail_KeyWordCreateNewContact));
            ret.add(Integer.valueOf(R.string.OverFlowMenu_NoteDetail_KeyWordSaveExistingContact));
        }
        ret.add(Integer.valueOf(R.string.OverFlowMenu_NoteDetail_KeyWordEdit_382));
        return ret;
    }

    @Override
    protected final String getCopyText()
    {
        // The display text is built from the scheme, the full keyword and the original text.
        return IntentHelper.getDisplayText("mailto:", this.keyword, this.text);
    }

    @Override
    protected final String getTitle()
    {
        // Strip the "mailto:" prefix.
        return this.keyword.substring(7, this.keyword.length());
    }


    private String keyword;
    private String text;
}
