/*
 * Adds a tag from the tag dialog off the main thread and then updates the dialog. doInBackground
 * rejects a duplicate name, and outside to-do mode it rejects the colour white. Otherwise it
 * inserts the tag and re-queries the list. It returns a HolderWrapper whose count field carries
 * one of four modes. onPostExecute acts on that mode on the main thread: it refreshes the list and
 * footer or shows a toast, and it may make a second attempt at closing the keyboard.
 */
package com.example.android.notepad;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.data.TagData;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotesUtils;

import java.util.ArrayList;

final class InsertTagTask extends AsyncTask<Object, Void, Object> {

    final AddTagDialogFragment fragment;
    final TagData tagData;

    InsertTagTask(AddTagDialogFragment addTagDialogFragment, TagData tagData) {
        this.fragment = addTagDialogFragment;
        this.tagData = tagData;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        if (fragment.listData != null) {
            final String untaggedStr = fragment.getString(R.string.default_tag_name_untagged);
            int count = fragment.listData.size();
            for (int i = 0; i < count; i++) {
                final TagData existTagData = fragment.listData.get(i);
                // A clash is an existing tag with the same display name, or a new name equal to
                // the localized untagged name; either one returns MODE_NORMAL, which leads to the
                // duplicate-name toast.
                if (existTagData.getDisplayName(fragment.getActivity()).equals(tagData.getDisplayName(fragment.getActivity()))
                        || (!TextUtils.isEmpty(untaggedStr)
                        && untaggedStr.equals(tagData.getDisplayName(fragment.getActivity())))){
                    return new HolderWrapper(AddTagDialogFragment.MODE_NORMAL,null);
                }
            }
        }
        // Outside to-do mode, white (compared case-insensitively) returns MODE_TODO, which shows
        // the no-colour toast; in to-do mode white is accepted.
        if(!fragment.isTodoList() && tagData.getColor().equalsIgnoreCase("#FFFFFF")){
            return new HolderWrapper(AddTagDialogFragment.MODE_TODO,null);
        }else if(new NotesDataHelper(fragment.getActivity()).insertTag(tagData) == null){
            return new HolderWrapper(AddTagDialogFragment.MODE_SELECT,null);
        }
        ArrayList<TagData> listData = null;
        // To-do mode reads the user tags and appends an unclassified entry with id 0; note mode
        // reads the non-default tags.
        if(fragment.isTodoList()){
            listData = new NotesDataHelper(fragment.getActivity()).queryUserTags();
            final TagData unTag = TagData.createTag(fragment.getResources()
                    .getString(R.string.text_to_dos_unclassified),fragment.getActivity().getApplicationContext());
            unTag.setId(0L);
            listData.add(unTag);
        }else{
            listData = new NotesDataHelper(fragment.getActivity()).queryNonDefaultTags();
        }
        return new HolderWrapper(AddTagDialogFragment.MODE_EDIT,listData);
    }

    @Override
    protected final void onPostExecute(Object result) {
        HolderWrapper holder= (HolderWrapper) result;
        if(holder == null){
            return;
        }
        boolean innerFlag = true;
        // The list is replaced only when the query returned more tags than the dialog holds; for
        // example, 5 queried against 4 shown replaces it, while 4 against 4 keeps the old list.
        if(holder.count == AddTagDialogFragment.MODE_EDIT){
            NotesUtils.hideKeyboardIfShown(fragment.getActivity());
            ArrayList<TagData> tags = (ArrayList<TagData>) holder.items;
            if (tags != null && fragment.listData != null){
                if(tags.size() > fragment.listData.size()){
                    fragment.listData.clear();
                    fragment.listData.addAll(tags);
                    fragment.collectUsedColors(fragment.listData);
                    fragment.fillPaletteColors();
                }
            }
            fragment.tagAdapter.setData(fragment.listData);
            // An empty list returns here, which also skips the keyboard step at the end.
            if(fragment.listData.size() <=0){
                return ;
            }
            // The reported tag is at index 0 in note mode and at the last index in to-do mode, for
            // example index 5 of 6 entries.
            int position = 0;
            if(fragment.isTodoList()){
                position = fragment.listData.size() - 1;
            }
            fragment.tagAdapter.notifyDataSetChanged();
            fragment.resetFooterView(fragment.getActivity());
            NotePadReporter.reportSaveNewTagName(fragment.getActivity(),
                    fragment.listData.get(position).getDisplayName(fragment.getActivity()));
        }else if(holder.count == AddTagDialogFragment.MODE_SELECT){
            fragment.tagAdapter.notifyDataSetChanged();
            fragment.resetFooterView(fragment.getActivity());
        }else if(holder.count == AddTagDialogFragment.MODE_NORMAL){
            // MODE_NORMAL picks the list-name or the tag-name duplicate message by to-do mode, and
            // clears innerFlag so the keyboard step below is skipped.
            int toastInfo = fragment.todoList?
                    R.string.toast_list_name_repetition
                    :R.string.edittags_same_name;
            Toast.makeText(fragment.getActivity(),toastInfo , Toast.LENGTH_SHORT).show();
            innerFlag = false;
        }else if(holder.count == AddTagDialogFragment.MODE_TODO){
            Toast.makeText(fragment.getActivity(),
                    R.string.edittags_no_select_color , Toast.LENGTH_SHORT).show();
        }
        // If the listener reports that it cannot handle the activity, sending IME_ACTION_DONE to
        // the name field makes a second attempt to close the keyboard.
        if(innerFlag && fragment.listener != null &&
                !fragment.listener.canHandle(fragment.getActivity())){
            AppLog.debug(AddTagDialogFragment.TAG, "cannot hide input keyboard,try again");
            fragment.newTagName.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
    }
}
