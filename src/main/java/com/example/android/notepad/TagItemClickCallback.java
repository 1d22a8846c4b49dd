package com.example.android.notepad;

import com.example.android.notepad.data.TagData;

/**
 * 抽屉标签列表项点击回调
 *
 */
interface TagItemClickCallback {
    /**
     * 点击回调方法
     *
     * @param tagData 对应标签数据
     * @param position 点击位置
     */
    void onClick(TagData tagData, int position);
}
