/*
 * Backs the tag editing list: each row shows a tag's color swatch and name, and the row at
 * currentMoveId shows an editable name field instead. Row listeners write back into shared adapter
 * fields such as the edited name, focus, keyboard state and deleted ids. The color popup opened by
 * ColorEditClickListener sends the choice to this adapter's onClick, which tints the swatch and
 * marks the tag dirty. SaveTagsTask and DeleteTagsTask later read the tags and deleted ids to
 * commit. setEditingTagId picks the editable row; resetEditState and refreshAfterSave end the
 * session.
 */
package com.example.android.notepad.edittags;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.android.notepad.R;
import com.example.android.notepad.data.TagData;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.NotePadReporter;

import java.util.ArrayList;
import java.util.List;

public final class TagsEditAdapter extends BaseAdapter implements View.OnClickListener {
    Activity activity;
    private PopupWindow popupWindow;
    /**
     * This is the list passed to the constructor; DeleteClickListener removes entries from it
     * directly.
     */
    ArrayList<TagData> tags;
    private View.OnClickListener colorEditClickListener = new ColorEditClickListener(this);
    /**
     * Holds the swatch whose popup is open. onClick reads the row position from its tag and does
     * nothing while this is null.
     */
    ImageView colorView;
    TagEditListener tagEditListener;
    /**
     * Ids of tags removed from the list, kept until a save or delete task removes them from
     * storage.
     */
    List<Long> deletedIds = new ArrayList();
    private String tagColor = "#FFFFFF";
    /**
     * "#FFFFFF" marks that no color has been picked, and onClick never applies it to a tag.
     */
    private String selectedColor = "#FFFFFF";
    /**
     * List position of the editable row, or -1 when none; it is matched against positions because
     * getItemId returns the position.
     */
    private long currentMoveId = -1;
    String editedName = "";
    /**
     * Set by NameTextWatcher on any text change. It decides whether getView restores editedName
     * and whether Done only clears focus.
     */
    boolean nameEdited = false;
    boolean nameFocused = false;
    /**
     * When false, getView does not open the soft keyboard for the edited row.
     */
    boolean keyboardVisible = true;
    boolean keyboardShowing = false;
    /**
     * Holds the first visible list position from ListScrollListener, not an item count.
     */
    private int oldTotalItemCount = 0;

    public TagsEditAdapter(Activity activity, ArrayList<TagData> dataList) {
        this.activity = activity;
        this.tags = dataList;
    }

    @Override
    public final int getCount() {
        return this.tags.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.tags.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions and shift after a deletion; the stored tag id comes from TagData.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A row view is inflated without a parent only when the list has none to reuse, and its
        // holder is built once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.edittags_list_item, null, false);
        }
        TagViewHolder viewHolder;
        if (convertView.getTag() == null) {
            viewHolder = new TagViewHolder();
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.notes_delete_image);
            viewHolder.normalModeLayout = (TagsEditLayout) convertView.findViewById(R.id.edittags_normal_mode);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.edittags_edit_tagname);
            viewHolder.colorView = (ImageView) convertView.findViewById(R.id.edittags_edit_color);
            viewHolder.nameEditText = (EditText) convertView.findViewById(R.id.edittags_name_normal);
            viewHolder.mDivider = convertView.findViewById(R.id.edittags_divider);
            // Each new row's layout reports keyboard changes into this adapter.
            viewHolder.normalModeLayout.setKeyboardListener(new KeyboardStateAdapter(this));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TagViewHolder) convertView.getTag();
        }
        if (position < this.tags.size() && position >= 0) {
            // The last row hides its divider and every other row shows it. Both branches are
            // needed because row views are reused.
            if (position == this.tags.size() - 1) {
                if (viewHolder.mDivider != null) {
                    viewHolder.mDivider.setVisibility(View.INVISIBLE);
                }
            }
            else if (viewHolder.mDivider != null) {
                viewHolder.mDivider.setVisibility(View.VISIBLE);
            }
            TagData tagData = this.tags.get(position);
            // A new delete listener on each bind ties the button to the tag now at this position,
            // not the one the reused view showed before.
            viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, tagData));
            if (this.tagEditListener != null) {
                // currentMoveId is reported on every bind, so the edit listener sees -1 or the
                // edited position each time a row is drawn.
                this.tagEditListener.onEditingTagChanged(this.currentMoveId);
            }
            this.tagColor = tagData.getColor();
            String tagName = tagData.getDisplayName(this.activity);
            // The old watcher must be removed first; otherwise a reused field would also keep
            // updating the tag it showed before.
            if (viewHolder.nameWatcher != null) {
                viewHolder.nameEditText.removeTextChangedListener(viewHolder.nameWatcher);
            }
            // The display name at bind time becomes the watcher's original name, which edits are
            // compared against.
            NameTextWatcher textWatcher = new NameTextWatcher(this, tagData, tagName);
            viewHolder.nameEditText.addTextChangedListener(textWatcher);
            viewHolder.nameEditText.setOnFocusChangeListener(new FocusChangeListener(this));
            viewHolder.nameEditText.setOnEditorActionListener(new NameEditorActionListener(this));
            viewHolder.nameWatcher = textWatcher;
            viewHolder.nameEditText.setTag(Integer.valueOf(position));
            if (position == this.currentMoveId) {
                viewHolder.nameTextView.setVisibility(View.GONE);
                viewHolder.nameEditText.setVisibility(View.VISIBLE);
                // On a redraw the field keeps the typed text if the name was already edited;
                // otherwise it starts from the display name.
                viewHolder.nameEditText.setText(this.nameEdited ? this.editedName : tagData.getDisplayName(this.activity));
                // Focus is cleared and then requested again so the field regains focus on each
                // redraw. The keyboard opens only if focus is held and keyboardVisible allows it.
                viewHolder.nameEditText.clearFocus();
                if ((viewHolder.nameEditText.requestFocus() || viewHolder.nameEditText.isFocused()) && this.keyboardVisible) {
                    NotesUtils.showSoftInput(viewHolder.nameEditText);
                }
            }
            else {
                viewHolder.nameTextView.setVisibility(View.VISIBLE);
                viewHolder.nameEditText.setVisibility(View.GONE);
                viewHolder.nameTextView.setText(tagData.getDisplayName(this.activity));
            }
            viewHolder.colorView.setOnClickListener(this.colorEditClickListener);
            Drawable background = tagData.getColorDrawable(this.activity);
            viewHolder.colorView.setBackground(background);
            // onClick reads this position to find the tag that a chosen color applies to.
            viewHolder.colorView.setTag(Integer.valueOf(position));
        }
        return convertView;
    }

    public final List<Long> getDeletedIds() {
        return this.deletedIds;
    }

    /**
     * Ends editing so that no row is editable and no name or color edit is pending. It does not
     * redraw the list; the callers do that.
     */
    public final void resetEditState() {
        this.nameEdited = false;
        this.selectedColor = "#FFFFFF";
        this.currentMoveId = -1;
        this.editedName = "";
    }

    /**
     * Applies a color picked in the popup to the swatch stored in colorView. The chosen hex color
     * tints a mutated copy of the tag drawable, the popup closes, and the tag at the swatch's
     * position gets the color and a dirty flag. A click whose id matches none of the eight
     * swatches keeps the previous selectedColor.
     */
    @Override
    public final void onClick(View v) {
        if (this.colorView != null) {
            switch (v.getId()) {
                case R.id.select_color1:
                    this.selectedColor = "#FA2A2D";
                    break;
                case R.id.select_color2:
                    this.selectedColor = "#FF7500";
                    break;
                case R.id.select_color3:
                    this.selectedColor = "#FFBF00";
                    break;
                case R.id.select_color4:
                    this.selectedColor = "#47CC47";
                    break;
                case R.id.select_color5:
                    this.selectedColor = "#00BFC9";
                    break;
                case R.id.select_color6:
                    this.selectedColor = "#00AAEE";
                    break;
                case R.id.select_color7:
                    this.selectedColor = "#8A2BE2";
                    break;
                case R.id.select_color8:
                    this.selectedColor = "#3F56EA";
                    break;
            }
            NotePadReporter.reportTagEditColorSelect(this.activity, this.selectedColor);
            ImageView colorView = this.colorView;
            String selectedColor = this.selectedColor;
            AppLog.debug("TagsEditAdapter", "colorSelectOperation");
            Context context = this.activity;
            int colorInt = Color.parseColor(selectedColor);
            // mutate() gives this drawable its own state, so the tint does not change other
            // drawables loaded from the same resource.
            Drawable drawable = context.getDrawable(R.drawable.ic_notepad_tag_add).mutate();
            drawable.setTint(colorInt);
            colorView.setBackground(drawable);
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
                this.popupWindow = null;
            }
            int position = ((Integer) colorView.getTag()).intValue();
            if (position <= this.tags.size()) {
                TagData tagData = this.tags.get(position);
                // Only a real change that is not the "#FFFFFF" default marks the tag dirty, so
                // SaveTagsTask writes only colors that changed.
                if (!selectedColor.equals(tagData.getColor()) && !selectedColor.equals("#FFFFFF")) {
                    tagData.setColor(selectedColor);
                    tagData.setDirty(true);
                }
            }
        }
    }

    /**
     * Builds the eight-swatch color popup, places it relative to the clicked swatch, and routes
     * each swatch click to onClick.
     */
    public final void showColorPopup(View anchorView) {
        AppLog.info("TagsEditAdapter", "initPopWindow ");
        View popupView = LayoutInflater.from(this.activity).inflate(R.layout.color_selected, null, false);
        ImageView colorView1 = (ImageView) popupView.findViewById(R.id.select_color1);
        ImageView colorView2 = (ImageView) popupView.findViewById(R.id.select_color2);
        ImageView colorView3 = (ImageView) popupView.findViewById(R.id.select_color3);
        ImageView colorView4 = (ImageView) popupView.findViewById(R.id.select_color4);
        ImageView colorView5 = (ImageView) popupView.findViewById(R.id.select_color5);
        ImageView colorView6 = (ImageView) popupView.findViewById(R.id.select_color6);
        ImageView colorView7 = (ImageView) popupView.findViewById(R.id.select_color7);
        ImageView colorView8 = (ImageView) popupView.findViewById(R.id.select_color8);
        // -2 is wrap content, so the popup takes its size from its layout.
        int popupWidth = -2;
        int popupHeight = -2;
        this.popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), (Bitmap) null));
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int dimens24dp = this.activity.getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
        int offsetX = this.activity.getResources().getDimensionPixelSize(R.dimen.pop_window_padding_start);
        // The default vertical position is below the anchor: the anchor's window y plus the top
        // deviation and 24dp.
        int offsetY = this.activity.getResources().getDimensionPixelSize(R.dimen.pop_window_top_deviation) + dimens24dp + location[1];
        int paddingTop = this.activity.getResources().getDimensionPixelSize(R.dimen.pop_window_top_for_tag_index_over_2);
        boolean isRTL = NotesUtils.isDeviceUsingRtlLanguage(this.activity);
        int gravity = isRTL ? Gravity.END | Gravity.TOP : Gravity.START | Gravity.TOP;
        if (isRTL) {
            int dimens16dp = this.activity.getResources().getDimensionPixelSize(R.dimen.dimen_16dp);
            // If the edited position is more than two past the first visible position (for example
            // 6 > 2 + 2), the y becomes the anchor's y minus the top padding and the start
            // padding. RTL uses a fixed 16dp inset from the end edge.
            this.popupWindow.showAtLocation(anchorView, gravity, dimens16dp, this.currentMoveId > this.oldTotalItemCount + 2 ? location[1] - paddingTop - offsetX : offsetY);
        } else {
            // LTR layouts use the anchor's own x with the same y choice as the RTL branch.
            this.popupWindow.showAtLocation(anchorView, gravity, location[0], this.currentMoveId > this.oldTotalItemCount + 2 ? location[1] - paddingTop - offsetX : offsetY);
        }
        // Each swatch click goes to onClick, which identifies the swatch by its view id.
        colorView1.setOnClickListener(this);
        colorView2.setOnClickListener(this);
        colorView3.setOnClickListener(this);
        colorView4.setOnClickListener(this);
        colorView5.setOnClickListener(this);
        colorView6.setOnClickListener(this);
        colorView7.setOnClickListener(this);
        colorView8.setOnClickListener(this);
    }

    private void setOnTagItemEditListener(TagEditListener listener) {
        this.tagEditListener = listener;
    }

    /**
     * Called after a successful save to leave edit mode, redraw the rows as plain text and tell
     * the edit listener that editing finished. It does nothing once activity is null.
     */
    public final void refreshAfterSave() {
        if (this.activity != null) {
            resetEditState();
            notifyDataSetChanged();
            if (this.tagEditListener != null) {
                this.tagEditListener.onEditFinished();
            }
        }
    }

    /**
     * Does nothing when no popup is open.
     */
    public final void closeColorPopup() {
        AppLog.info("TagsEditAdapter", "Close color select PopupWindow");
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

    public final void setScrollPosition(int position) {
        this.oldTotalItemCount = position;
    }

    /**
     * Moves the editable row to the given position and clears pending name and color edits.
     * Passing the current position does nothing, so text already typed is kept.
     */
    public final void setEditingTagId(long id) {
        if (id != this.currentMoveId) {
            this.nameEdited = false;
            this.selectedColor = "#FFFFFF";
            this.editedName = "";
            this.currentMoveId = id;
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the edit listener that getView, refreshAfterSave and the Done handler notify.
     */
    public final void handleNonEmptyOperation(TagEditListener listener) {
        AppLog.debug("TagsEditAdapter", "handleNonEmptyOperation");
        setOnTagItemEditListener(listener);
    }

    /**
     * Re-enables automatic keyboard display unless the keyboard is showing right now.
     */
    public final void resetKeyboardShown() {
        if (!this.keyboardShowing) {
            this.keyboardVisible = true;
        }
    }
}
