/*
 * Abstract clickable span for detected keywords. A click records the view and shows a menu built
 * from the subclass's label ids, either in a KeywordDialogFragment tagged span_dialog or in a
 * plain AlertDialog. Subclasses supply the labels, title and copy text. KeywordClickListener maps
 * the picked label to an action through the static menuLabelIds table.
 */
package com.example.android.notepad.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotepadUtils;

import java.util.ArrayList;

public abstract class KeywordSpan extends ClickableSpan {

    String keyword;

    Context mContext;

    protected View targetView = null;

    public KeywordSpan(Context context, String text) {
        keyword = text;
        mContext = context;
    }

    /**
     * The byte argument is not used; this behaves like the two-argument constructor.
     */
    public KeywordSpan(Context context, String text, byte byte0) {
        keyword = text;
        mContext = context;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // The view is stored before the empty-keyword check so that the edit action can later
        // reach it.
        targetView = view;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        if (NotepadUtils.isFragmentDialogSupported((Activity) mContext)) {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                KeywordDialogFragment fragment = null;
                // A fragment already registered under span_dialog is shown again instead of
                // creating a new one.
                if (activity.getFragmentManager().findFragmentByTag("span_dialog") == null
                        || !NotepadUtils.isFragmentDialogSupported(activity)) {
                    fragment = KeywordDialogFragment.newInstance();
                    fragment.setMenu(buildMenuItems(), getTitle(), menuClickListener);
                } else {
                    fragment = (KeywordDialogFragment) activity.getFragmentManager()
                            .findFragmentByTag("span_dialog");
                }

                try {
                    // show can throw IllegalStateException, for example after the activity saved
                    // its state; the exception is logged and the menu is skipped.
                    fragment.show(activity.getFragmentManager(), "span_dialog");
                } catch (IllegalStateException e) {
                    AppLog.warn("SpanFragment", "IllegalStateException catched");
                } catch (Exception e) {
                    AppLog.warn("SpanFragment", "Exception catched");
                }
            }
            // The keyword report is sent on the fragment path even when the context is not an
            // Activity and nothing was shown.
            NotePadReporter.reportketwords(mContext);
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            if (!alertDialog.create().isShowing()) {
                alertDialog.setItems(buildMenuItems(), menuClickListener);

                AlertDialog dialog = alertDialog.create();
                String title = getTitle();
                dialog.setTitle(NotepadUtils.getDialogTitle(mContext, title));
                dialog.show();
                NotePadReporter.reportketwords(mContext);
            }
        }
    }

    /**
     * Item i gets the text of label i, so dialog positions line up with the list
     * KeywordClickListener rebuilds.
     */
    private String[] buildMenuItems() {
        ArrayList<Integer> menuLabelIds = getMenuLabelIds(mContext);
        String[] menuItems = new String[menuLabelIds.size()];
        for (int i = 0; i < menuItems.length; i++) {
            menuItems[i] = mContext.getString(menuLabelIds.get(i));
        }
        return menuItems;
    }

    /**
     * One listener per span, created during field initialization with this span as its owner.
     */
    DialogInterface.OnClickListener menuClickListener = new KeywordClickListener(this);

    protected abstract ArrayList<Integer> getMenuLabelIds(Context context);

    protected abstract String getTitle();

    protected abstract String getCopyText();

    /**
     * Each index is the action number in KeywordClickListener's switch, so reordering this table
     * changes which action a label triggers.
     */
    static final int[] menuLabelIds = { R.string.OverFlowMenu_NoteDetail_KeyWordCopyToClipboard,
            R.string.OverFlowMenu_NoteDetail_KeyWordCall, R.string.OverFlowMenu_NoteDetail_KeyWordSendMessage,
            R.string.OverFlowMenu_NoteDetail_KeyWordSendEmail,
            R.string.OverFlowMenu_NoteDetail_KeyWordSaveExistingContact,
            R.string.OverFlowMenu_NoteDetail_KeyWordCreateNewContact,
            R.string.OverFlowMenu_NoteDetail_KeyWordEdit_382 };
}
