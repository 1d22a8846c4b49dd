/*
 * Adapter for tag lists with two row styles: type 2 (the default) inflates a dialog row, and any
 * other type inflates a drawer row. For type 1, each TagViewData item gets locale- and
 * screen-dependent name sizing, divider control, width limits, a count and a color. Other types
 * show only the name and, unless colorHidden, the color. In every style, a row with a radio button
 * is checked when its tag id equals selectedId and showChecked is true. Its clicks go through
 * TagListItemClickListener to the listener set by setLinstener.
 */
package com.example.android.notepad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.android.notepad.data.TagData;
import com.example.android.notepad.data.TagViewData;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;

import java.util.ArrayList;

/**
 * 抽屉标签项适配器类
 *
 */
public final class TagListAdapter extends BaseAdapter {
    /**
     * Package-visible so TagListItemClickListener can read it at click time; when null, clicks are
     * ignored.
     */
    TagItemClickCallback listener;
    private int mType;
    private ArrayList<? extends TagData> listData;
    private Context mContext;
    private boolean showChecked;
    private boolean colorHidden;
    /**
     * Compared with each item's getId to decide the radio state.
     */
    private long selectedId;
    
    public TagListAdapter(Context context, ArrayList<? extends TagData> arrayList) {
        this.mType = 2;
        this.selectedId = -1;
        this.showChecked = false;
        this.colorHidden = false;
        // A null list is replaced by an empty one, so getCount returns 0.
        if (arrayList == null) {
            listData = new ArrayList<>();
            AppLog.error("TagAdapter", "listData is null!");
        } else {
            listData = arrayList;
        }
        mContext = context;
    }

    /**
     * 设置标签背景色是否隐藏
     *
     * @param hidden 是否隐藏
     */
    public final void setColorHidden(boolean hidden) {
        // Read only when a new holder is built and when binding non-type-1 rows. Rows bound
        // through an existing holder keep their earlier color visibility.
        colorHidden = hidden;
    }

    /**
     * 设置标签状态是否可选择
     *
     * @param show 是否可选择
     */
    public final void setShowChecked(boolean show) {
        showChecked = show;
    }

    /**
     * 设置ListView数据源
     * 
     * @param arrayList ListView数据源
     */
    public final void setData(ArrayList<? extends TagData> arrayList) {
        // The list is only swapped here; no observer is notified.
        listData = arrayList;
    }

    /**
     * 设置Item样式类别
     *
     * @param type Item样式类别
     */
    public final void setType(int type) {
        // Takes effect on the next getView: 2 selects the dialog layout and 1 the drawer
        // rendering.
        mType = type;
    }

    /**
     * 设置标签状态监听器
     *
     * @param tagItemClickCallback 标签状态监听器
     */
    public final void setLinstener(TagItemClickCallback tagItemClickCallback) {
        listener = tagItemClickCallback;
    }

    /**
     * 设置当前选中标签id({@link TagData#getId})
     *
     * @param id 选中id
     */
    public final void setSelectedId(long id) {
        selectedId = id;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, including negative ones, return null.
        return position < 0 || listData.size() <= position ? null : listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TagViewHolder viewHolder;
        
        switch (mType) {
            case 2:
                // A passed-in view is kept whatever its layout; only a null view is inflated.
                if (view == null) {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.dialog_tag_list_item, null, false);
                }
                break;
            default:
                if (view == null) {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.drawer_tag_list_item, null, false);
                }
                break;
        }

        // A view without a tag gets a fresh holder filled by id lookups; a tagged view reuses its
        // TagViewHolder.
        if (view.getTag() == null) {
            viewHolder = new TagViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.tag_name);
            viewHolder.colorView = view.findViewById(R.id.tag_color_view);
            viewHolder.colorView.setVisibility(colorHidden ? View.GONE : View.VISIBLE);
            viewHolder.radioButton = (RadioButton) view.findViewById(R.id.tag_radiobutton);
            viewHolder.countView = (TextView) view.findViewById(R.id.tag_count);
            viewHolder.dividerView = view.findViewById(R.id.tag_item_devider);
        } else {
            viewHolder = (TagViewHolder) view.getTag();
        }

        // Binding is skipped when the position is past the data or the context is missing; the
        // view is then returned unfilled.
        if (listData != null && listData.size() > position
                && mContext != null && viewHolder != null) {
            Object item = listData.get(position);
            if (mType == 1) {
                if (item instanceof TagViewData) {
                    TagViewData tag = (TagViewData) item;
                    // Example: the untagged tag under a Myanmar locale gets text size 9.6 on a
                    // large landscape screen and 11.5 otherwise.
                    if (tag.getName().equals("sys-def-Untagged")
                            && NotesUtils.isMyanmarLocale(mContext)) {
                        if (NotepadUtils.isLargeScreen(mContext)
                                && NotepadUtils.isLandscape(mContext)) {
                            viewHolder.nameView.setTextSize(9.6f);
                        } else {
                            viewHolder.nameView.setTextSize(11.5f);
                        }
                    }
                    // The untagged row hides its divider except on a secondary display, where the
                    // divider keeps its current visibility; every other row shows it.
                    if (tag.getName().equals("sys-def-Untagged")) {
                        if (!HwNotePadApplication.isSecondaryDisplay(mContext)) {
                            viewHolder.dividerView.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.dividerView.setVisibility(View.VISIBLE);
                    }
                    viewHolder.nameView.setText(tag.getDisplayName(mContext));
                    // On small screens with an Activity context, the name width is capped by a
                    // dimension chosen by multi-window mode.
                    if (!NotepadUtils.isLargeScreen(mContext)
                            && mContext instanceof Activity) {
                        Activity activity = (Activity) mContext;
                        Resources res = activity.getResources();
                        float singleMaxLimit = res.getDimension(
                                R.dimen.drawer_tags_item_name_max_width_for_small_screen_normal);
                        float multiMaxLimit = res.getDimension(
                                R.dimen.drawer_tags_item_name_max_width_for_small_screen_multi);
                        if (activity.isInMultiWindowMode()) {
                            viewHolder.nameView.setMaxWidth((int) multiMaxLimit);
                        } else {
                            viewHolder.nameView.setMaxWidth((int) singleMaxLimit);
                        }
                    }
                    viewHolder.countView.setText(tag.getCountText());
                    viewHolder.colorView.setBackground(tag.getColorDrawable(mContext));
                }
            } else if (item instanceof TagData) {
                TagData tagData = (TagData) item;
                viewHolder.nameView.setText(tagData.getDisplayName(mContext));
                if (!colorHidden) {
                    viewHolder.colorView.setBackground(tagData.getColorDrawable(mContext));
                }
            }
            
            if (viewHolder.radioButton != null && item instanceof TagData) {
                // Example: selectedId 7, item id 7 and showChecked true give a checked button;
                // with showChecked false, every row is unchecked.
                boolean checked = selectedId == ((TagData) item).getId() && showChecked;
                viewHolder.radioButton.setChecked(checked);
                // A new listener is set on each bind, so it captures this row's holder, item and
                // position.
                viewHolder.radioButton
                        .setOnClickListener(new TagListItemClickListener(this, viewHolder, item,
                                position));
            }
        }
        return view;
    }
}
