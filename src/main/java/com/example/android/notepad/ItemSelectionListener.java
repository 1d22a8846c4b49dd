package com.example.android.notepad;

/**
 * item选择监听器
 */
public interface ItemSelectionListener {

    /**
     * item选中通知
     * @param i item位置
     */
    void onItemChecked(int i);

    /**
     * item取消选中通知
     * @param i item位置
     */
    void onItemUnchecked(int i);
}
