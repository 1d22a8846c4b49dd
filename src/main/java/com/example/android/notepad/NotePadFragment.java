package com.example.android.notepad;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes list of the main screen: loads the notes through NotePadLoaderCallbacks and shows them
 * with NoteAdapter, or the empty view when there are none.
 */
public class NotePadFragment extends Fragment {
    private static final String TAG = "NotePadFragment";

    private static final int NOTES_LOADER_ID = 1;

    /**
     * Told when a load has finished, the editor pane shows or hides, and a note is opened.
     */
    interface ListHost {
        void onLoaderFinished(Loader<Cursor> loader, boolean isTodoMode);

        void onEditorVisibilityChanged(boolean isEmpty);

        void onNoteOpened(long noteId);
    }

    Activity mActivity;
    NotePadFragment$Param mParam = new NotePadFragment$Param();
    NoteAdapter mNoteAdapter;
    RecyclerView mNoteListView;
    List<NoteData> mNotes = new ArrayList<>();
    List<TaskNoteData> mTodos = new ArrayList<>();
    boolean mHasTodos;
    ArrayList<Long> mPreselectedIds = new ArrayList<>();
    ListHost mHost;
    NotesDataHelper mNoteDataHelper;
    Handler mUiHandler = new Handler(Looper.getMainLooper());
    long selectedNoteId = -1L;
    private View mEmptyView;
    private NotePadLoaderCallbacks mLoaderCallbacks;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notepad_fragment, container, false);
        mNoteDataHelper = new NotesDataHelper(mActivity);
        mEmptyView = view.findViewById(R.id.empty_view);
        mNoteListView = (RecyclerView) view.findViewById(R.id.note_list);
        mNoteListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mNoteAdapter = new NoteAdapter(mActivity, mNotes);
        mNoteListView.setAdapter(mNoteAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadNotes();
    }

    /**
     * Starts, or restarts, the notes loader.
     */
    void loadNotes() {
        if (mLoaderCallbacks == null) {
            mLoaderCallbacks = new NotePadLoaderCallbacks(this, mActivity);
        }
        getLoaderManager().restartLoader(NOTES_LOADER_ID, null, mLoaderCallbacks);
    }

    public RecyclerView getNoteListView() {
        return mNoteListView;
    }

    void postDelayedUpdateMenu() {
        mUiHandler.postDelayed(() -> {
            if (mActivity != null) {
                mActivity.invalidateOptionsMenu();
            }
        }, 100);
    }

    /**
     * The query found nothing: the list empties and the empty view shows.
     */
    static void access$10200(NotePadFragment fragment, int type, NotePadLoaderCallbacks callbacks) {
        AppLog.info(TAG, "no data for type " + type);
        fragment.mNotes.clear();
        fragment.mNoteAdapter.notifyDataSetChanged();
        fragment.updateEmptyView();
    }

    /**
     * Reads the loaded rows into the list, newest first as the provider sorts them.
     */
    static void access$6000(NotePadFragment fragment, Cursor cursor, int type) {
        fragment.mNotes.clear();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            fragment.mNotes.add(new NoteData(cursor));
        }
    }

    /**
     * Shows what access$6000 read.
     */
    static void access$9600(NotePadFragment fragment) {
        fragment.mNoteAdapter.notifyDataSetChanged();
        fragment.updateEmptyView();
    }

    /**
     * The to-do to select: the selected one while it is still listed, else the first.
     */
    static long access$5100(NotePadFragment fragment, int count, long firstId) {
        return fragment.selectedNoteId > 0 ? fragment.selectedNoteId : firstId;
    }

    /**
     * The note to select: the selected one while it is still listed, else the first.
     */
    static long access$5200(NotePadFragment fragment, int count, long firstId, Activity activity) {
        return fragment.mPreselectedIds.contains(fragment.selectedNoteId) ? fragment.selectedNoteId : firstId;
    }

    private void updateEmptyView() {
        boolean isEmpty = mNotes.isEmpty();
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mNoteListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
