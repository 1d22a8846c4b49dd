/*
 * Routes a tap in a choice dialog by the text of the tapped row rather than its position: the row
 * is looked up in the fragment's dialogItems and compared with the two labels given here, opening
 * the attachment menu or taking a camera picture.
 */
package com.example.android.notepad;

import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 选项对话框点击监听器
 */
final class PhotoSourceClickListener implements DialogInterface.OnClickListener {

    /**
     * 编辑Fragment
     */
    final EditorFragment editorFragment;

    /**
     * 附件菜单项
     */
    final String firstOption;

    /**
     * 拍照菜单项
     */
    final String secondOption;

    PhotoSourceClickListener(EditorFragment fragment, String attachmentMenuString, String createTag) {
        editorFragment = fragment;
        firstOption = attachmentMenuString;
        secondOption = createTag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which must index dialogItems as the dialog shows it; a row whose text matches neither
        // label does nothing.
        String item = editorFragment.dialogItems.get(which);
        if (TextUtils.equals(item, firstOption)) {
            editorFragment.showAttachmentMenu();
        } else if (TextUtils.equals(item, secondOption)) {
            editorFragment.takePictureFromCamera();
        }
    }
}
