/*
 * Shows a dialog that lists tags, or to-do lists, so the user can pick one, with a footer for
 * typing a new name, choosing a colour from an eight-swatch popup and creating the entry.
 * setListData stores listData, from which collectUsedColors builds usedColors and
 * fillPaletteColors rebuilds paletteColors; selectDefaultColor then picks a colour that is not yet
 * taken. onCreateDialog builds the views and restores what onSaveInstanceState wrote, including a
 * half-typed new tag. A tagColor of "#FFFFFF" marks that no colour has been chosen. In to-do mode
 * all colour handling is skipped.
 */
package com.example.android.notepad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.data.TagData;
import com.example.android.notepad.data.TagDataManager;
import com.example.android.notepad.ui.TagSelectListView;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.b.d;

import java.util.ArrayList;

public final class AddTagDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    static int MODE_NORMAL = 0;

    static int MODE_TODO = 1;

    static int MODE_EDIT = 2;

    static int MODE_SELECT = 3;

    static String TAG = "AddTagDialogFragment";

    /**
     * Bundle keys for an unsaved new tag. onSaveInstanceState writes them only while the name
     * editor is visible, and onCreateDialog reads the name and colour only when showFooterKey is
     * true.
     */
    private static String tagColorKey = "key_tag_color_data";

    private static String tagNameKey = "key_tag_name_data";

    private static String showFooterKey = "key_tag_show_footer";

    /**
     * Footer swatch for the chosen colour. applyTagColor tints it, resetFooterView puts back the
     * plain tag icon, and a click on it goes to buttonClickListener.
     */
    View colorView;

    // 标签颜色
    String tagColor = "#FFFFFF";

    // 新建标签Footer中“+新建标签”或“+新建清单”的布局
    private View newTagContainer;

    // 颜色选择popwindow
    PopupWindow colorPopup;

    /**
     * Created in onCreateDialog, so it is null before the dialog exists; setSame and onItemClick
     * check for that.
     */
    TagListAdapter tagAdapter;

    // 所有的标签数据
    ArrayList<TagData> listData;

    // 已占用色值
    ArrayList<String> usedColors = new ArrayList<String>();

    // 列表展示标签listview
    private TagSelectListView tagListView;

    // 标签名称输入框
    EditText newTagName;

    // 点击弹出标签名称输入框，取消标签创建按钮
    private ImageView cancelButton;

    // 点击弹出标签名称输入框，确认标签创建按钮
    private ImageView confirmButton;

    // 点击弹出标签名称输入框布局，即包含新建标签名输入框
    View editLayout;

    // 调用dialog的监听事件函数统一放在一个类中
    TagSelectListener listener;

    //对话框
    View dialogContainer;

    /**
     * Title used outside to-do mode; in to-do mode the list title replaces it. useAddTitle must
     * run before onCreateDialog to take effect.
     */
    private int titleResId = R.string.dialog_select_tag;

    // 用于记录当前操作的笔记的标签ID
    private long tagId = 0;

    /**
     * Set only from saved state: true means the name editor was open before recreation.
     * onCreateDialog clears it again after reopening the editor.
     */
    private boolean showFooter = false;

    // 当前修改为的标签名称data
    private String tagName = "";

    // 预设色值
    public ArrayList<String> paletteColors = new ArrayList<String>();

    /**
     * Passed to the adapter as its show-checked flag, both in onCreateDialog and later through
     * setSame.
     */
    private boolean isSame = false;

    // 待办模式不支持创建选择色值
    boolean todoList = false;

    ScrollView mScrollView;

    // 处理新建标签Footer中各按钮的点击事件
    View.OnClickListener buttonClickListener = new ColorPickListener(this);

    // 弹出颜色选择窗口
    static void initPopWindow(AddTagDialogFragment fragment, View anchor) {
        // Inflates the colour popup, places it above anchor and wires all eight swatches to
        // buttonClickListener. The popup is kept in colorPopup so that applyTagColor,
        // dismissColorPopup and onDestroy can close it.
        AppLog.info(TAG, "initPopWindow");
        View popupView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.color_selected, null, false);
        ImageView selectColor1 = (ImageView) popupView.findViewById(R.id.select_color1);
        ImageView selectColor2 = (ImageView) popupView.findViewById(R.id.select_color2);
        ImageView selectColor3 = (ImageView) popupView.findViewById(R.id.select_color3);
        ImageView selectColor4 = (ImageView) popupView.findViewById(R.id.select_color4);
        ImageView selectColor5 = (ImageView) popupView.findViewById(R.id.select_color5);
        ImageView selectColor6 = (ImageView) popupView.findViewById(R.id.select_color6);
        ImageView selectColor7 = (ImageView) popupView.findViewById(R.id.select_color7);
        ImageView selectColor8 = (ImageView) popupView.findViewById(R.id.select_color8);
        fragment.colorPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        fragment.colorPopup.setTouchable(true);
        fragment.colorPopup.setOutsideTouchable(true);
        // A background drawable, even one without a bitmap, is set together with
        // setOutsideTouchable so the PopupWindow reacts to touches outside it.
        fragment.colorPopup.setBackgroundDrawable(new BitmapDrawable(fragment.getResources(), (Bitmap) null));
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        fragment.getResources().getDimensionPixelSize(R.dimen.pop_window_dialog_padding_start);
        int bottomMargin = fragment.getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
        // y = anchor top - popupHeight - bottomMargin. For example, an anchor top of 1200px, a
        // popup height of 300px and a margin of 72px give y = 828, so the popup's bottom sits 72px
        // above the anchor.
        int popupHeight = fragment.getResources().getDimensionPixelSize(R.dimen.pop_color_layout_height);
        // In RTL the gravity is TOP|END, so x counts from the end edge; in LTR it is TOP|START.
        boolean isRtl = NotesUtils.isLayoutRtl(anchor.getContext());
        int gravity;
        if (isRtl) {
            gravity = Gravity.TOP | Gravity.END;
        } else {
            gravity = Gravity.TOP | Gravity.START;
        }
        // 弹窗显示在锚点控件上方
        int y = location[1] - popupHeight - bottomMargin;
        // RTL uses a fixed 56dp offset from the end edge, while LTR uses the anchor's own x in the
        // window.
        if (isRtl) {
            int x = fragment.getResources().getDimensionPixelSize(R.dimen.dimen_56dp);
            fragment.colorPopup.showAtLocation(anchor, gravity, x, y);
        } else {
            fragment.colorPopup.showAtLocation(anchor, gravity, location[0], y);
        }
        selectColor1.setOnClickListener(fragment.buttonClickListener);
        selectColor2.setOnClickListener(fragment.buttonClickListener);
        selectColor3.setOnClickListener(fragment.buttonClickListener);
        selectColor4.setOnClickListener(fragment.buttonClickListener);
        selectColor5.setOnClickListener(fragment.buttonClickListener);
        selectColor6.setOnClickListener(fragment.buttonClickListener);
        selectColor7.setOnClickListener(fragment.buttonClickListener);
        selectColor8.setOnClickListener(fragment.buttonClickListener);
    }

    // 未选择颜色时，优先选用未被占用的预设色值，全部被占用时随机选取
    static void selectDefaultColor(AddTagDialogFragment fragment) {
        // Acts only outside to-do mode. A colour already picked (anything but "#FFFFFF") is kept
        // and just applied again.
        if (!fragment.todoList) {
            if (fragment.tagColor.equals("#FFFFFF")) {
                // Maps the two older stored values onto the palette values they count as, so those
                // slots read as taken. This is the same swap that collectUsedColors does.
                if (fragment.usedColors.contains("#ffff5848")) {
                    fragment.usedColors.remove("#ffff5848");
                    addIfAbsent(fragment.usedColors, NotesUtils.normalizeColor("#FA2A2D"));
                }
                if (fragment.usedColors.contains("#fffdb126")) {
                    fragment.usedColors.remove("#fffdb126");
                    addIfAbsent(fragment.usedColors, NotesUtils.normalizeColor("#FF7500"));
                }
                // Example: if 3 of the 8 palette colours are in usedColors, those 3 are removed
                // and the first remaining colour becomes tagColor. With 8 or more used colours, an
                // index from NotesUtils.randomIndex(8) is used instead.
                int paletteSize = fragment.paletteColors.size();
                if (fragment.usedColors.size() >= paletteSize) {
                    fragment.tagColor = fragment.paletteColors.get(NotesUtils.randomIndex(paletteSize));
                } else {
                    int usedSize = fragment.usedColors.size();
                    for (int i = 0; i < usedSize; i++) {
                        // This trims paletteColors in place, so fillPaletteColors is called right
                        // after a colour is taken to restore all eight entries.
                        fragment.paletteColors.remove(fragment.usedColors.get(i));
                    }
                    if (fragment.paletteColors.size() > 0) {
                        fragment.tagColor = fragment.paletteColors.get(0);
                        fragment.fillPaletteColors();
                    }
                }
            }
            // applyTagColor also closes any open colour popup.
            if (!fragment.tagColor.equals("#FFFFFF")) {
                fragment.applyTagColor(fragment.colorView, fragment.tagColor);
            }
        }
    }

    // 取消新建标签
    static void doCancelOperation(AddTagDialogFragment fragment) {
        AppLog.info(TAG, "doCancelOperation");
        // When the listener reports it cannot handle the activity, sending IME_ACTION_DONE to the
        // name field is used to close the keyboard before the footer is reset.
        if (fragment.listener != null && !fragment.listener.canHandle(fragment.getActivity())) {
            AppLog.debug(TAG, "cannot hide input keyboard,try again");
            fragment.newTagName.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        fragment.resetFooterView(fragment.getActivity());
        NotesUtils.updateSoftInputState(fragment.getActivity());
    }

    /**
     * Stores the flag for the next onCreateDialog and, if the adapter already exists, passes it on
     * at once.
     */
    public void setSame(boolean isSame) {
        this.isSame = isSame;
        if (tagAdapter != null) {
            tagAdapter.setShowChecked(isSame);
        }
    }

    /**
     * Changes the title used outside to-do mode; it has an effect only if called before
     * onCreateDialog builds the dialog.
     */
    public void useAddTitle() {
        titleResId = R.string.editor_add_tag;
    }

    /**
     * Besides storing the list, it derives usedColors and refills the palette so that
     * selectDefaultColor has data to work with. A null list leaves usedColors as it was.
     */
    public void setListData(ArrayList<TagData> mListData) {
        listData = mListData;
        AppLog.info(TAG, "setListData is null:" + (listData == null));
        collectUsedColors(mListData);
        fillPaletteColors();
    }

    /**
     * Rebuilds usedColors from each tag's colour, normalised and without duplicates; tags whose
     * colour is "#FFFFFFFF" are skipped. It does nothing in to-do mode or for a null list, so the
     * old contents stay.
     */
    void collectUsedColors(ArrayList<TagData> mListData) {
        if (todoList) {
            return;
        }
        if (mListData == null) {
            return;
        }
        usedColors.clear();
        final int listDataSize = mListData.size();
        for (int i = 0; i < listDataSize; i++) {
            String color = mListData.get(i).getColor();
            if (!"#FFFFFFFF".equals(color)) {
                addIfAbsent(usedColors, NotesUtils.normalizeColor(color));
            }
        }
        // Two older stored values are replaced by the normalised palette values they count as, so
        // the matching palette slots show as used.
        if (usedColors.contains("#ffff5848")) {
            usedColors.remove("#ffff5848");
            addIfAbsent(usedColors, NotesUtils.normalizeColor("#FA2A2D"));
        }
        if (usedColors.contains("#fffdb126")) {
            usedColors.remove("#fffdb126");
            addIfAbsent(usedColors, NotesUtils.normalizeColor("#FF7500"));
        }
    }

    /**
     * Resets paletteColors to the eight preset colours in a fixed order, each normalised by
     * NotesUtils. That order decides which free colour selectDefaultColor takes first. It is
     * skipped in to-do mode.
     */
    final void fillPaletteColors() {
        if (todoList) {
            return;
        }
        paletteColors.clear();
        paletteColors.add(NotesUtils.normalizeColor("#FA2A2D"));
        paletteColors.add(NotesUtils.normalizeColor("#FF7500"));
        paletteColors.add(NotesUtils.normalizeColor("#FFBF00"));
        paletteColors.add(NotesUtils.normalizeColor("#47CC47"));
        paletteColors.add(NotesUtils.normalizeColor("#00BFC9"));
        paletteColors.add(NotesUtils.normalizeColor("#00AAEE"));
        paletteColors.add(NotesUtils.normalizeColor("#8A2BE2"));
        paletteColors.add(NotesUtils.normalizeColor("#3F56EA"));
    }

    public void setListener(TagSelectListener listener) {
        this.listener = listener;
    }

    public void setTagId(long newTagId) {
        tagId = newTagId;
    }

    public boolean isTodoList() {
        return todoList;
    }

    /**
     * Should be set before the list data and dialog are built, since collectUsedColors,
     * fillPaletteColors and onCreateDialog all read it.
     */
    public void setTodoList(boolean newTodoList) {
        todoList = newTodoList;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After recreation, values passed in through setters are gone, so the list, listener,
        // selected id and flags come back from the bundle. The listener is restored only if it was
        // saved as a Parcelable.
        if (savedInstanceState != null) {
            listData = savedInstanceState.getParcelableArrayList("key_listdata");
            collectUsedColors(listData);
            fillPaletteColors();
            AppLog.info(TAG, "mListData is null:" + (listData == null));
            Parcelable parcelable = savedInstanceState.getParcelable("key_listener");
            if (parcelable instanceof TagSelectListener) {
                listener = (TagSelectListener) parcelable;
            }
            tagId = savedInstanceState.getLong("key_tagid");
            isSame = savedInstanceState.getBoolean("key_is_same");
            showFooter = savedInstanceState.getBoolean(showFooterKey);
            // The name and colour are read only when the editor was open; otherwise tagName and
            // tagColor keep their defaults.
            if (showFooter) {
                tagName = savedInstanceState.getString(tagNameKey);
                tagColor = savedInstanceState.getString(tagColorKey);
            }
            todoList = savedInstanceState.getBoolean("is_todo_list");
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(todoList ? R.string.dialog_select_list : titleResId);

        mScrollView = (ScrollView) LayoutInflater.from(
            getActivity()).inflate(R.layout.dialog_edit_tag_layout, null, false);

        mScrollView.setVerticalScrollBarEnabled(!HwNotePadApplication.isScrollBarHidden(getContext()));

        dialogContainer = mScrollView.findViewById(R.id.dialog_edit_tag_container);

        final View footerLayoutView = mScrollView.findViewById(R.id.add_new_tag);
        AppLog.info(TAG, "initFooterView");
        // 初始化新建标签相关的footer view对象
        // editLayout是标签名称显示的整体布局，方便整体控制文本框的显隐
        editLayout = footerLayoutView.findViewById(R.id.tag_editLayout);
        // newTagContainer是显示“＋新建标签”部分的布局
        newTagContainer = footerLayoutView.findViewById(R.id.tag_newtag_container);
        newTagName = (EditText) footerLayoutView.findViewById(R.id.tag_new_name);
        colorView = footerLayoutView.findViewById(R.id.tag_color_view);

        // Reopens the name editor as it was before recreation and resets showFooter, so a later
        // rebuild without saved state shows the plain footer.
        if (showFooter) {
            newTagContainer.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            newTagName.setHint(getString(todoList ? R.string.text_todos_name : R.string.text_tag_name));
            colorView.setVisibility(todoList ? View.GONE : View.VISIBLE);
            showFooter = false;
            NotesUtils.updateSoftInputState(getActivity());
        } else {
            // 显示“＋新建标签”
            newTagContainer.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            TextView text = (TextView) newTagContainer.findViewById(R.id.tag_newtag);
            text.setText(getString(R.string.ToolBar_AllList_Add_TAG));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text.getLayoutParams();
            // 待办模式下新建清单文字在原先标签颜色的位置，左间距为0
            params.setMarginStart(todoList ? 0 : getResources().getDimensionPixelSize(R.dimen.dimen_40dp));
        }

        // A tap on "+ new tag" is handled by NewTagClickListener with this fragment.
        newTagContainer.setOnClickListener(new NewTagClickListener(this));

        cancelButton = (ImageView) footerLayoutView.findViewById(R.id.tag_cancel_edit);
        confirmButton = (ImageView) footerLayoutView.findViewById(R.id.tag_confirm_edit);

        // Restores a half-typed name and places the cursor at its end.
        if (!TextUtils.isEmpty(tagName)) {
            newTagName.setText(tagName);
            newTagName.setSelection(tagName.length());
        }

        // Restores a colour chosen before recreation on the swatch.
        if (!tagColor.equals("#FFFFFF")) {
            applyTagColor(colorView, tagColor);
        }

        // 为cancelButton和confirmButton添加回调监听
        cancelButton.setOnClickListener(buttonClickListener);
        confirmButton.setOnClickListener(buttonClickListener);
        // Adds the click listener for the tag color view
        colorView.setOnClickListener(buttonClickListener);

        // The adapter gets the selected tag id and the same-tag flag for its checked rows; colour
        // dots are hidden in to-do mode.
        tagListView = (TagSelectListView) mScrollView.findViewById(R.id.tag_list);
        tagListView.setDividerHeight(0);
        tagAdapter = new TagListAdapter(getActivity(), listData);
        tagAdapter.setColorHidden(todoList);
        tagAdapter.setShowChecked(isSame);
        tagAdapter.setType(2);
        tagAdapter.setSelectedId(tagId);

        tagAdapter.setLinstener(new TagAdapterListener(this));
        tagListView.setAdapter(tagAdapter);

        tagListView.setOnItemClickListener(this);

        alertDialogBuilder.setView(mScrollView);
        // The negative button has no listener of its own: it closes the dialog, and onDismiss then
        // runs.
        alertDialogBuilder.setNegativeButton(R.string.cancel, null);

        Dialog dialog = alertDialogBuilder.create();
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the footer's name field
        // stays in view.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including after a pick in onItemClick. When hosted by
        // NotePadActivity, it sets the selected container back to 0, then tells the listener that
        // the tag action is over.
        Activity activity = getActivity();
        AppLog.info(TAG, "activity = " + activity);
        if (activity instanceof NotePadActivity) {
            NotePadActivity notePadActivity = (NotePadActivity) activity;
            if (notePadActivity.getFragmentContainer() != null) {
                notePadActivity.getFragmentContainer().setSelectedContainer(0);
            }
        }
        if (listener != null) {
            listener.onTagActionDone();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 关闭选择框
        if (listener != null && tagAdapter != null) {
            // Checks the row's radio button for instant feedback, hands the tag to the listener
            // and then closes the dialog. The dismiss is wrapped so that an exception there, such
            // as IllegalStateException, is only logged.
            TagData tag = (TagData) tagAdapter.getItem(position);
            RadioButton tagRadioButton = (RadioButton) view.findViewById(R.id.tag_radiobutton);
            if (tagRadioButton != null) {
                tagRadioButton.setChecked(true);
            }
            // 三方应用上报：点击选择标签
            Activity activity = getActivity();
            String tagName = tag.getDisplayName(getActivity());
            if (activity == null) {
                AppLog.warn("NotePadReporter", "reportTagEditSelectTags error");
            } else {
                d.a(activity, 168, "{TAG_EDIT_SELECT_TAGS_NAME:" + tagName);
            }
            listener.onTagAction(tag, getActivity());
            try {
                dismiss();
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "IllegalStateException:", e);
            }
        } else {
            // Without a listener or adapter, a click only closes the dialog.
            dismiss();
        }
    }

    /**
     * Tints a mutated copy of the add-tag icon with color and sets it as the view's background;
     * mutate() keeps the tint off other users of that drawable. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse. The method also closes the colour
     * popup.
     */
    final void applyTagColor(View view, String color) {
        AppLog.debug(TAG, "colorSelectOperation");
        Context context = getActivity();
        int colorInt = Color.parseColor(color);
        AppLog.debug(TAG, "getColorDrawable");
        Drawable drawable = context.getDrawable(R.drawable.ic_notepad_tag_add).mutate();
        drawable.setTint(colorInt);
        view.setBackground(drawable);
        if (colorPopup != null) {
            colorPopup.dismiss();
            colorPopup = null;
        }
    }

    /**
     * After a rotation the tag list is measured again for the new height.
     */
    final void updateLayout() {
        if (tagListView != null) {
            tagListView.requestLayout();
        }
    }

    /**
     * Returns the footer to its "+ new tag" state: it clears the name, sets tagColor back to the
     * "#FFFFFF" no-colour marker and restores the plain tag icon.
     */
    final void resetFooterView(Context context) {
        AppLog.debug(TAG, "resetFooterView");
        if (!TextUtils.isEmpty(newTagName.getText().toString().trim())) {
            newTagName.setText("");
        }
        if (!tagColor.equals("#FFFFFF")) {
            tagColor = "#FFFFFF";
        }
        colorView.setBackground(context.getDrawable(R.drawable.ic_notepad_tag));
        editLayout.setVisibility(View.GONE);
        newTagContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the colour popup and clears the field, so a new popup is built next time.
     */
    public void dismissColorPopup() {
        if (colorPopup != null) {
            colorPopup.dismiss();
            colorPopup = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves everything that onCreateDialog reads back. The listener is saved only when it is
        // Parcelable, since a bundle cannot hold it otherwise.
        if (outState != null) {
            outState.putParcelableArrayList("key_listdata", listData);
            if (listener instanceof Parcelable) {
                outState.putParcelable("key_listener", (Parcelable) listener);
            }
            outState.putBoolean("is_todo_list", todoList);
            outState.putLong("key_tagid", tagId);
            outState.putBoolean("key_is_same", isSame);
            // 处理插入新建标签时，未保存就发生reCreate时的数据
            if (editLayout != null && editLayout.getVisibility() == View.VISIBLE) {
                outState.putBoolean(showFooterKey, true);
                // The name is stored trimmed, so spaces typed at either end are lost across
                // recreation.
                outState.putString(tagNameKey, newTagName.getText().toString().trim());
                outState.putString(tagColorKey, tagColor);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Closes a still-open colour popup so it does not outlive the fragment.
        if (colorPopup != null) {
            colorPopup.dismiss();
            colorPopup = null;
        }
        super.onDestroy();
    }

    /**
     * A linear contains() check that keeps usedColors free of duplicates; the size comparison in
     * selectDefaultColor depends on this.
     */
    static void addIfAbsent(ArrayList<String> list, String color) {
        if (!list.contains(color)) {
            list.add(color);
        }
    }

    // 确认新建标签，名称为空时恢复至未新建状态
    static void doConfirmOperation(AddTagDialogFragment fragment) {
        AppLog.info(TAG, "doConfirmOperation");
        String name = fragment.newTagName.getText().toString().trim();
        // An empty or whitespace-only name resets the footer instead of creating anything.
        if (TextUtils.isEmpty(name)) {
            fragment.resetFooterView(fragment.getActivity());
        } else {
            TagData data;
            // To-do lists come from TagData.createTodoTag without a colour. Normal tags take
            // tagColor and an order one past the current tag count, so 5 existing tags give order
            // 6.
            if (fragment.todoList) {
                data = TagData.createTodoTag(name, fragment.getActivity().getApplicationContext());
            } else {
                int order = new TagDataManager(fragment.getActivity()).getTagCount() + 1;
                data = new TagData(fragment.newTagName.getText().toString().trim(), fragment.tagColor, order);
                Activity activity = fragment.getActivity();
                int tagCount = order - 1;
                if (activity == null) {
                    AppLog.warn("NotePadReporter", "reportNoteTagEditConfirm error");
                } else {
                    d.a(activity, 188, "{NOTE_TAG_EDIT_CONFIRM:" + tagCount + "}");
                }
            }
            AppLog.debug(TAG, "insertNewTagAndCheck");
            // The new entry is inserted through InsertTagTask, and only when listData exists.
            if (fragment.listData != null) {
                new InsertTagTask(fragment, data).execute(new Void[0]);
            }
        }
    }
}
