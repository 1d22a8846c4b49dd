/*
 * Builds the editor's dialogs from a type code: a share-type list, a save-or-discard prompt on
 * leaving, and a one-note delete confirmation. The type and title code are kept in the arguments
 * and in saved state, so a recreated dialog is rebuilt the same way. Listener fields route clicks
 * back to the editor given through setEditorFragment. The delete dialog shares its checkbox and
 * positive button with the show and check listeners, and cancel and dismiss reset editor state.
 */
package com.example.android.notepad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.notepad.cloud.CloudSyncManager;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotepadUtils;

public final class NotesDialogFragment extends DialogFragment {
    /**
     * Set only for the delete dialog; the show listener reads its positive button.
     */
    AlertDialog alertDialog;
    EditorFragment editorFragment;
    private DialogInterface.OnClickListener itemClickListener = new DialogButtonListener(this);
    /**
     * Inflated only when cloud sync is on; it stays null otherwise, which the listeners check.
     */
    CheckBox readCheckBox;
    private View.OnClickListener readClickListener = new ReadCheckBoxClickListener(this);
    CompoundButton.OnCheckedChangeListener checkedListener = new CheckedChangeListener(this);
    private DialogInterface.OnShowListener showListener = new DeleteDialogShowListener(this);
    Button positiveButton;
    /**
     * For the share list, 1 or 2 picks the rows shown; for the quit prompt it is the title's
     * string resource.
     */
    int titleType;
    /**
     * One of R.array.menu_share_type, R.string.dialog_notedetail_quit_confirm_message, or 1 for
     * delete; any other value falls back to the default dialog.
     */
    int mType;
    private DialogInterface.OnClickListener deleteClickListener = new DeleteDialogClickListener(this);

    static void setButtonTextColor(NotesDialogFragment dialogFragment, Button button, int colorRes) {
        if (button != null) {
            button.setTextColor(dialogFragment.getResources().getColor(colorRes));
        }
    }

    public final void setEditorFragment(EditorFragment editorFragment) {
        this.editorFragment = editorFragment;
    }

    /**
     * The first argument is the title code and the second the dialog type; both are also written
     * to the arguments bundle.
     */
    public static NotesDialogFragment newInstance(int i, int i2) {
        NotesDialogFragment notesDialogFragment = new NotesDialogFragment();
        notesDialogFragment.mType = i2;
        notesDialogFragment.titleType = i;
        Bundle bundle = new Bundle();
        bundle.putInt("type", i2);
        bundle.putInt("title", i);
        notesDialogFragment.setArguments(bundle);
        return notesDialogFragment;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        // Runtime exceptions from the superclass propagate unchanged; any other exception is only
        // logged.
        try {
            super.onActivityCreated(bundle);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            AppLog.error("EditorFragment", e.toString());
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("type", mType);
        bundle.putInt("title", titleType);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        String[] strArr;
        // Saved state wins over the arguments, so a recreated fragment keeps its title code.
        // Without saved state, mType keeps the value set by newInstance.
        final int i = bundle != null ? bundle.getInt("title") : getArguments().getInt("title");
        titleType = i;
        if (bundle != null) {
            mType = bundle.getInt("type");
        }
        AppLog.debug("EditorFragment", "NotesDialogFragment --> onCreateDialog --> mTitleType = " + titleType + ", mType = " + mType);
        switch (mType) {
            case R.array.menu_share_type:
                String[] stringArray = getResources().getStringArray(R.array.share_type);
                // Rows depend on the title code and need a three-entry array. Code 1 drops the
                // first entry and code 2 keeps it; the last entry is added only when the named
                // package is installed. Example: code 1 with the package missing gives one row,
                // stringArray[1].
                if (i == 1 && stringArray.length == 3) {
                    if (NotepadUtils.isAppInstalled(getActivity(), "com.android.email")) {
                        strArr = new String[]{stringArray[1], stringArray[2]};
                    } else {
                        strArr = new String[]{stringArray[1]};
                    }
                } else if (i == 2 && stringArray.length == 3) {
                    if (NotepadUtils.isAppInstalled(getActivity(), "com.android.email")) {
                        strArr = new String[]{stringArray[0], stringArray[1], stringArray[2]};
                    } else {
                        strArr = new String[]{stringArray[0], stringArray[1]};
                    }
                } else {
                    // Any other code, or an array not of length three, leaves the item list null.
                    strArr = null;
                }
                return new AlertDialog.Builder(getActivity()).setTitle(R.string.Dialog_NoteDetail_ShareTo).setItems(strArr, itemClickListener).create();
            case R.string.dialog_notedetail_quit_confirm_message:
                // The title code is used as the title's resource id; both buttons share one
                // listener, which tells them apart by button code.
                return new AlertDialog.Builder(getActivity()).setTitle(i).setNegativeButton(R.string.Dialog_EditNote_DiscardChange, itemClickListener).setPositiveButton(R.string.dialog_notedetail_savechange, itemClickListener).create();
            case 1:
                AppLog.info("EditorFragment", "create delete one note dialog");
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_notepad_delete, null, false);
                TextView textView = (TextView) inflate.findViewById(R.id.confirm_delete);
                String string = getString(R.string.dialog_delete_note);
                // With cloud sync on, the read confirmation row is shown, its checkbox is kept for
                // the listeners, and the message switches to the cloud wording. Tapping anywhere
                // on the row toggles the box.
                if (CloudSyncManager.getInstance(getContext()).getSwitchState()) {
                    RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.dialog_content_read_rl);
                    relativeLayout.setVisibility(View.VISIBLE);
                    readCheckBox = (CheckBox) inflate.findViewById(R.id.dialog_content_read_cb);
                    relativeLayout.setOnClickListener(readClickListener);
                    string = getString(R.string.dialog_cloud_delete_note);
                }
                textView.setText(string);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                String string2 = getString(R.string.Dialog_MultiSelect_Delete);
                builder.setView(inflate);
                // The negative button has no listener, so it only closes the dialog; the positive
                // button runs the delete through deleteClickListener.
                builder.setNegativeButton(R.string.Dialog_NoteDetail_DiscardChange, null).setPositiveButton(string2, deleteClickListener);
                alertDialog = builder.create();
                // When sync is on, the show listener disables the positive button until the read
                // box is checked.
                alertDialog.setOnShowListener(showListener);
                // The positive button may still be null here, so onResume applies the
                // delete color again.
                Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setTextColor(getContext().getColor(R.color.dialog_delete_color));
                }
                return alertDialog;
            default:
                return super.onCreateDialog(bundle);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only the delete dialog, type 1, recolors its positive button here.
        if (1 == mType) {
            Dialog dialog = getDialog();
            if (dialog != null && (dialog instanceof AlertDialog)) {
                Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                if (button != null) {
                    button.setTextColor(getActivity().getColor(R.color.dialog_delete_color));
                }
            }
        }
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // Cancelling, for example with back or an outside touch, also clears the editor's pending
        // attachments.
        if (editorFragment != null) {
            editorFragment.clearAttachmentsPending();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Marks the editor as showing no dialog (type 0) and resets the cursor position to -1.
        if (editorFragment != null) {
            editorFragment.editorStatus.dialogType = 0;
            if (editorFragment.editorStatus != null) {
                editorFragment.editorStatus.cursorPosition = -1;
            }
        }
    }
}
