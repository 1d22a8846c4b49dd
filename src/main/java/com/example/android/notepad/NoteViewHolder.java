package com.example.android.notepad;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.notepad.ui.NoteListTextView;
import com.example.android.notepad.ui.NoteSwipeItem;
import com.example.android.notepad.util.NotepadUtils;

import huawei.android.widget.SwipeLayout;

/**
 * List视图容器
 */
final class NoteViewHolder extends RecyclerView.ViewHolder {

    /**
     * 待办列表适配器
     */
    final TodoListAdapter adapter;

    /**
     * 标题
     */
    public NoteListTextView titleView;

    /**
     * 时间
     */
    public TextView dateView;

    /**
     * 内容布局
     */
    public RelativeLayout contentView;

    /**
     * 底部布局
     */
    public LinearLayout bottomLayout;

    /**
     * 滑动条目
     */
    public NoteSwipeItem swipeItem;

    /**
     * 删除标记
     */
    public ImageView deleteImage;

    /**
     * todo按钮标记
     */
    public ImageView todoIcon;

    /**
     * 图片重要标记
     */
    public ImageView importanceIcon;

    /**
     * 文本重要标记
     */
    public ImageView importanceTextIcon;

    /**
     * 删除标记
     */
    public CheckBox deleteCheckBox;

    /**
     * 标签切换图片
     */
    public ImageView tagSwitchImage;


    public NoteViewHolder(TodoListAdapter todoListAdapter, View view) {
        super(view);
        adapter = todoListAdapter;
        titleView = (NoteListTextView) view.findViewById(R.id.item_title);
        dateView = (TextView) view.findViewById(R.id.item_date);
        contentView = (RelativeLayout) view.findViewById(R.id.item_content);
        bottomLayout = (LinearLayout) view.findViewById(R.id.swip_bottom);
        swipeItem = (NoteSwipeItem) view.findViewById(R.id.swipelayout);
        // mIsLargeScreen is read from the adapter when the holder is built, so the drag edge stays
        // fixed for this holder's lifetime.
        if (adapter.mIsLargeScreen) {
            swipeItem.addDrag(SwipeLayout.DragEdge.Left, bottomLayout);
        } else {
            swipeItem.addDrag(SwipeLayout.DragEdge.Right, bottomLayout);
        }
        // The reveal listener is registered for swip_bottom, the same layout added as the drag
        // target above, and gets both this holder and the adapter.
        swipeItem.addRevealListener(R.id.swip_bottom, new SwipeRevealListener(this, todoListAdapter));
        // Tapping the row while it is swiped open closes it again.
        swipeItem.setClickToClose(true);
        deleteImage = (ImageView) view.findViewById(R.id.img_delete);
        todoIcon = (ImageView) view.findViewById(R.id.item_icon_todo);
        importanceIcon = (ImageView) view.findViewById(R.id.item_icon_importance);
        importanceTextIcon = (ImageView) view.findViewById(R.id.img_txt_importance);
        deleteCheckBox = (CheckBox) view.findViewById(R.id.checkbox_delete_item);
        tagSwitchImage = (ImageView) view.findViewById(R.id.img_tag_switch);
        // Rows without a corner view skip the styling below.
        View cornersView = view.findViewById(R.id.view_corner);
        if (cornersView != null) {
            // Nova style gets its own corner drawable, flat style gets none, and any other style
            // gets the default corners; Nova is tested first, so it wins if both checks would
            // match.
            if (NotepadUtils.isNovaStyle(todoListAdapter.mContext)) {
                cornersView.
                        setBackground(todoListAdapter.mContext.getResources().getDrawable(R.drawable.todo_view_corners_nova));
            } else if (!NotepadUtils.isFlatStyle(todoListAdapter.mContext)) {
                cornersView.
                        setBackground(todoListAdapter.mContext.getResources().getDrawable(R.drawable.todo_view_corners));
            }
        }
    }


}
