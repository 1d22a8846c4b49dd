/*
 * Makes a span of note text clickable as a web link. A click builds a dialog of link actions,
 * titled with the link's shown text, and hands taps to LinkActionListener. That listener reads
 * this span's context, its text and its browser check. Four items are offered when a known browser
 * package is installed, and only copy and edit otherwise.
 */
package com.example.android.notepad.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.android.notepad.R;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotepadUtils;

public final class LinkSpan extends ClickableSpan {

    /**
     * Actions of the dialog items when a browser is installed.
     */
    static final int allActionIndexes[] = { 0, 1, 2, 3 };
    /**
     * Actions of the dialog items when no browser is installed.
     */
    static final int limitedActionIndexes[] = { 1, 3 };
    /**
     * The url of the link.
     */
    private String url;


    public LinkSpan(final Context context, String url, CharSequence text) {
        this.url = url;
        this.mContext = context;
        this.text = text.toString();
    }
    @Override
    public final void onClick(View view) {
        final String url = this.url;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        if (!builder.create().isShowing()) {
            String[] buttons = new String[] { " " };
            if (this.mContext != null) {
                buttons = this.mContext
                    .getResources().getStringArray(R.array.brower_dialog_item);
                // Items 1 and 3 of the resource array are kept when no browser is found, matching
                // the limitedActionIndexes lookup in LinkActionListener.
                String[] dialogs = new String[] { buttons[1], buttons[3] };
                if (!hasBrowserInstalled()) {
                    buttons = dialogs;
                }
            }
            LinkActionListener menuActionListener = new LinkActionListener(
                    this, url, view);
            builder.setItems(buttons, menuActionListener);
        }
        AlertDialog dialog = builder.create();
        String displayText = IntentHelper.getDisplayText("http://",
                url, this.text);
        dialog.setTitle(NotepadUtils.formatTitle(this.mContext, displayText));
        dialog.show();
        NotePadReporter.reportBrow(this.mContext);
    }
    /**
     * True if any of three browser package names is installed. This decides both the items shown
     * here and which action table LinkActionListener uses.
     */
    final boolean hasBrowserInstalled() {
        return NotepadUtils.isPackageInstalled(
                this.mContext, "com.android.browser")
                || (NotepadUtils
                .isPackageInstalled(this.mContext,
                        "com.android.chrome"))
                || (NotepadUtils
                .isPackageInstalled(this.mContext, "com.huawei.browser"));
    }

    /**
     * Set once in the constructor and read directly by LinkActionListener for reporting and
     * copying.
     */
    Context mContext;
    String text;

}
