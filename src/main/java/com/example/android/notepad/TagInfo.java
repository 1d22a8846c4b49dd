/*
 * Plain holder for a tag's data, its position and an icon resource id, filled through setters and
 * read through getters with no validation.
 */
package com.example.android.notepad;

import com.example.android.notepad.data.TagData;

/**
 * 标签信息
 */
public final class TagInfo {

    /**
     * 标签
     */
    private TagData tagData;

    /**
     * 标签位置
     */
    private int position;

    /**
     * 标签图标
     */
    private int icon;

    /**
     * 设置标签
     * @param tagData 标签
     */
    public final void setTagData(TagData tagData) {
        this.tagData = tagData;
    }

    /**
     * 设置位置
     * @param tagPosition 标签位置
     */
    public final void setPosition(int tagPosition) {
        position = tagPosition;
    }

    /**
     * The only way to set the icon; before this call getIcon returns 0.
     */
    public final void setDefaultIcon() {
        icon = R.drawable.ic_public_view_list;
    }

    public final TagData getTagData() {
        return tagData;
    }

    public final int getPosition() {
        return position;
    }

    public final int getIcon() {
        return icon;
    }
}
