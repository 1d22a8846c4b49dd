/*
 * Supplies drawer rows that pair an icon resource with a label and an optional note count. The two
 * constructors pick the label source (plain strings or TagData display names) and set useTagItems,
 * which getView reads for every row. Both constructors require as many labels as icons. getView
 * inflates or reuses a RelativeLayout row, attaches the icon as the start drawable of the name
 * text, hides the divider on the final row and writes the count with a leading space.
 */
package com.example.android.notepad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.notepad.data.TagData;
import com.example.android.notepad.log.AppLog;

import java.util.ArrayList;

/**
 * 抽屉列表项适配器类
 *
 */
public final class DrawerItemAdapter extends BaseAdapter {
    /**
     * Icon resource ids, one per row; its size is the row count.
     */
    private ArrayList<Integer> drawableIds;
    private ArrayList<TagData> tagItems;
    private ArrayList<String> textList;
    private ArrayList<Integer> counts;
    /**
     * True when labels come from tagItems, false when they come from textList.
     */
    private boolean useTagItems;

    /**
     * DrawerItemAdapter构造器
     *
     * @param list 文本list
     * @param countList 笔记数量list
     * @param resIds 资源id数组
     */
    public DrawerItemAdapter(ArrayList<String> list, ArrayList<Integer> countList, int[] resIds) {
        // With a null list or icon array the constructor logs and returns, leaving every field
        // unset.
        if (list == null || resIds == null) {
            AppLog.error("DrawerItemAdapter", "textList || resIds is null");
            return;
        }
        // Example: three labels with two icons throw IllegalArgumentException.
        if (list.size() != resIds.length) {
            throw new IllegalArgumentException("params is wrong.");
        }
        textList = list;
        counts = countList;
        // The int array is copied into a new list of boxed ids.
        drawableIds = new ArrayList<>();
        for (int i : resIds) {
            drawableIds.add(i);
        }
        useTagItems = false;
    }

    /**
     * DrawerItemAdapter构造器
     *
     * @param list 标签数据集合
     * @param countList 笔记数量List
     * @param resIds 资源id列表
     */
    public DrawerItemAdapter(ArrayList<TagData> list, ArrayList<Integer> countList,
            ArrayList<Integer> resIds) {
        if (list == null || resIds == null) {
            AppLog.error("DrawerItemAdapter", "textItems || drawableIds is null");
            return;
        }
        if (list.size() != resIds.size()) {
            throw new IllegalArgumentException("params is wrong.");
        }
        tagItems = list;
        counts = countList;
        // The icon list is kept by reference, not copied.
        drawableIds = resIds;
        useTagItems = true;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the id one slot before i: i=1 gives drawableIds.get(0), while i=0, a negative i,
        // or any i past the list size gives -1.
        int pos = i;
        int maxPos = pos - 1;
        return maxPos + 1 > 0 && maxPos < drawableIds.size()
                ? drawableIds.get(maxPos)
                : -1;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RelativeLayout container;
        if (view != null) {
            container = (RelativeLayout) view;
        } else {
            container = (RelativeLayout) LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.drawer_item_layout, viewGroup, false);
        }

        Context myContext = viewGroup.getContext();
        Resources resources = myContext.getResources();
        Drawable drawable = resources.getDrawable(drawableIds.get(i));
        // setCompoundDrawablesRelative draws with the drawable's existing bounds, so the bounds
        // are first set to its intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        TextView itemNameText = (TextView) container.findViewById(R.id.drawer_notes_item_text);
        TextView tagCountNum = (TextView) container.findViewById(R.id.drawer_notes_item_count);
        View devider = container.findViewById(R.id.drawer_notes_item_devider);
        itemNameText.setCompoundDrawablesRelative(drawable, null, null, null);
        // Only the last row hides its divider; INVISIBLE keeps the divider's space, and recycled
        // rows need VISIBLE restored.
        if (i == getCount() - 1) {
            devider.setVisibility(View.INVISIBLE);
        } else {
            devider.setVisibility(View.VISIBLE);
        }

        if (useTagItems) {
            itemNameText.setText(tagItems.get(i).getDisplayName(container.getContext()));
        } else {
            itemNameText.setText(textList.get(i));
        }

        // Counts are optional and may be shorter than the row list. Example: a count of 12
        // displays as " 12".
        if (null != counts) {
            if (i < counts.size() && i >= 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(" ");
                tagCountNum.setText(stringBuilder.append(String.format("%d", counts.get(i)))
                        .toString());
            }
        }
        itemNameText.setGravity(Gravity.CENTER_VERTICAL);
        return container;
    }
}
