/*
 * Opens the confirmation dialog for deleting one to-do row when the row's delete image is tapped.
 * It first records the row's position, task and swipe layout on the adapter. The dialog's
 * listeners read those fields later: DeleteConfirmListener, DialogCancelListener and
 * DialogShowListener. When cloud sync is on, the dialog shows an extra check box row and different
 * wording, and DialogShowListener gates the delete button on that box.
 */
package com.example.android.notepad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.notepad.cloud.CloudSyncManager;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;

final class ItemClickListener implements View.OnClickListener {
    final TodoListAdapter mAdapter;
    /**
     * Position captured when the row was bound; DeleteConfirmListener removes this index from the
     * list.
     */
    final int mPosition;
    final TaskNoteData mTaskData;
    final NoteViewHolder mItemHolder;

    ItemClickListener(TodoListAdapter adapter, int position, TaskNoteData taskData,
            NoteViewHolder itemHolder) {
        this.mAdapter = adapter;
        this.mPosition = position;
        this.mTaskData = taskData;
        this.mItemHolder = itemHolder;
    }

    @Override
    public final void onClick(View view) {
        // The pending fields are set before the context check, so they stay recorded even when no
        // dialog can be built.
        mAdapter.mPendingDeletePosition = mPosition;
        mAdapter.mPendingDeleteTask = mTaskData;
        mAdapter.mCurrentSwipeLayout = mItemHolder.swipeItem;
        AppLog.info("ToDoListAdapter", "show delete one todo dialog");
        if (mAdapter.mContext == null) {
            AppLog.info("ToDoListAdapter", "show delete one todo dialog failed for mContext is null");
            return;
        }
        View dialogView = LayoutInflater.from(mAdapter.mContext).inflate(
                R.layout.dialog_notepad_delete, null, false);
        TextView confirmText = (TextView) dialogView.findViewById(R.id.confirm_delete);
        String deleteString;
        // With sync on, the hidden confirmation row is made visible and its check box is stored on
        // the adapter. DialogShowListener and ReadCheckClickListener reach it there, and a tap on
        // the whole row toggles it.
        if (CloudSyncManager.getInstance(mAdapter.mContext).getSwitchState()) {
            RelativeLayout dialogReadRl = (RelativeLayout) dialogView
                    .findViewById(R.id.dialog_content_read_rl);
            dialogReadRl.setVisibility(View.VISIBLE);
            mAdapter.mDialogReadCheckBox = (CheckBox) dialogView
                    .findViewById(R.id.dialog_content_read_cb);
            dialogReadRl.setOnClickListener(mAdapter.mDialogReadClickListener);
            deleteString = mAdapter.mContext.getString(R.string.dialog_cloud_delete_todos);
        } else {
            deleteString = mAdapter.mContext.getString(R.string.dialog_delete_todos);
        }
        confirmText.setText(deleteString);
        AlertDialog.Builder builder = new AlertDialog.Builder(mAdapter.mContext);
        String delete = mAdapter.mContext.getString(R.string.Dialog_MultiSelect_Delete);
        builder.setView(dialogView);
        // Both buttons use the adapter's shared listeners, which act on whatever the adapter's
        // dialog and pending fields hold when they fire.
        builder.setNegativeButton(R.string.Dialog_NoteDetail_DiscardChange,
                mAdapter.mDialogCancelListener).setPositiveButton(delete,
                mAdapter.mDialogConfirmListener);
        // Each tap builds a new dialog and replaces the adapter's field. The show listener is
        // attached before show() so it fires for this dialog.
        mAdapter.mDeleteDialog = builder.create();
        mAdapter.mDeleteDialog.setOnShowListener(mAdapter.mDialogShowListener);
        if (!mAdapter.mDeleteDialog.isShowing()) {
            mAdapter.mDeleteDialog.show();
        }
        // The button can only be fetched after show(), so the delete color is applied here. With
        // sync on, DialogShowListener sets the dimmed color when the box is unchecked.
        Button positiveButton = mAdapter.mDeleteDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(mAdapter.mContext.getColor(R.color.dialog_delete_color));
        }
    }
}
