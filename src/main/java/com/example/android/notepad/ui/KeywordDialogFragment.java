/*
 * DialogFragment that shows a keyword span's actions as an AlertDialog with a negative button that
 * dismisses it. setMenu must be called before showing, to supply the items, title and item
 * listener. Title, items and type are written to the saved state and read back in onCreateDialog,
 * while the listener is held only in its field. Any configuration change dismisses the dialog.
 */
package com.example.android.notepad.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotepadUtils;

public final class KeywordDialogFragment extends DialogFragment {
	
    private String titleText;

    private CharSequence[] menuItems;

    private DialogInterface.OnClickListener itemClickListener;

    private int mType;

    public KeywordDialogFragment() {
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        AppLog.info("SpanFragment", "onConfigurationChanged");
        // Dismisses on any configuration change instead of rebuilding the dialog; the state-loss
        // variant avoids an exception if state was already saved.
        dismissAllowingStateLoss();
        super.onConfigurationChanged(newConfig);
    }

    public static final KeywordDialogFragment newInstance() {
        KeywordDialogFragment newFragment = new KeywordDialogFragment();
        // Type 2 selects the AlertDialog branch in onCreateDialog; the type is also stored in the
        // arguments bundle.
        newFragment.mType = 2;
        Bundle args = new Bundle();
        args.putInt("type", newFragment.mType);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (RuntimeException e) {
            // Runtime exceptions propagate unchanged, while checked ones are only logged.
            throw e;
        } catch (Exception e) {
            AppLog.error("SpanFragment", e.toString());
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", mType);
        outState.putString("title_text", titleText);
        outState.putCharSequenceArray("key_dialog_menu_items", menuItems);
    }

    public final void setMenu(CharSequence[] items, String title,
            DialogInterface.OnClickListener listener) {
        // Copies the array so that changes the caller makes afterwards do not reach the dialog.
        menuItems = items.clone();
        titleText = title;
        itemClickListener = listener;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // When restoring, the saved title, items and type replace whatever setMenu left in the
        // fields.
        if (null != savedInstanceState) {
            titleText = savedInstanceState.getString("title_text");
            menuItems = savedInstanceState.getCharSequenceArray("key_dialog_menu_items");
            mType = savedInstanceState.getInt("type");
        }
        Dialog result = null;
        switch (mType) {
        case 2:
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(menuItems, itemClickListener);
            builder.setNegativeButton(R.string.Dialog_NoteDetail_DiscardChange,
                    new DismissClickListener(this));
            AlertDialog dialog = builder.create();
            result = dialog;
            // The title is set on the built dialog after formatting by getDialogTitle, not on the
            // builder.
            result.setTitle(NotepadUtils.getDialogTitle(getActivity(), titleText));
            break;
        default:
            // Any type other than 2 falls back to the default DialogFragment dialog.
            result = super.onCreateDialog(savedInstanceState);
        break;
        }
        return result;
    }
}
