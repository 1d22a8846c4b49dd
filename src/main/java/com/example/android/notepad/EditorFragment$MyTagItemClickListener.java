package com.example.android.notepad;

import android.app.Activity;
import android.app.Fragment;
import android.os.Parcel;
import android.os.Parcelable;

import com.example.android.notepad.data.TagData;

/**
 * Category choice for the note open in the editor. It holds no reference: the editor is found
 * through the activity the dialog reports, so it survives the dialog being recreated (nothing is
 * written to the parcel).
 */
final class EditorFragment$MyTagItemClickListener implements Parcelable, TagSelectListener {
    public static final Parcelable.Creator CREATOR = new TagItemClickListenerCreator();

    EditorFragment$MyTagItemClickListener() {
    }

    /**
     * A NoteEditor host keeps its editor in a field. Other hosts are searched, and the first
     * EditorFragment found is used.
     */
    private static EditorFragment findEditor(Activity activity) {
        if (activity instanceof NoteEditor) {
            return ((NoteEditor) activity).mEditorFragment;
        }
        if (activity != null) {
            for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                if (fragment instanceof EditorFragment) {
                    return (EditorFragment) fragment;
                }
            }
        }
        // Null when there is no activity or no editor. Callers then do nothing.
        return null;
    }

    @Override
    public final boolean canHandle(Activity activity) {
        // True only when an editor can be found through this activity.
        return findEditor(activity) != null;
    }

    /**
     * The note moves to the chosen folder: the tag row shows it and the note manager takes the
     * new folder, to be written with the note.
     */
    @Override
    public final void onTagAction(TagData tagData, Activity activity) {
        EditorFragment fragment = findEditor(activity);
        // A missing editor or a null pick changes nothing.
        if (fragment == null || tagData == null) {
            return;
        }
        // foldId follows the pick at once, before the row and the note manager are updated.
        fragment.foldId = tagData.getId();
        // The tag row is repainted only if its views exist. The note manager is updated either
        // way.
        if (fragment.tagView != null) {
            fragment.tagView.setBackground(tagData.getDefaultDrawable(activity));
            EditorFragment.bindTagView(tagData, fragment.tagNameView, fragment.unTagNameView);
        }
        if (fragment.noteManager != null) {
            fragment.noteManager.updateNoteFolder(tagData.getId(), tagData.getUuid(), true);
        }
    }

    @Override
    public final void onTagActionDone() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, because the listener has no fields and finds its editor anew on each
     * call.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }
}
