/*
 * Reacts to search box text on the note list. Submitting only hides the keyboard. Each text change
 * caps the length and stores the trimmed query in mParam. On a real change it clears the adapter
 * cache, pushes the query to the fragment and hides the search layout. It then sets the curtain
 * and host from whether the query is empty.
 */
package com.example.android.notepad;

import android.text.TextUtils;
import android.view.View;
import android.widget.SearchView;
import android.widget.Toast;

import com.example.android.notepad.log.AppLog;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
    final NotePadFragment fragment;

    SearchQueryListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    public final boolean onQueryTextSubmit(String query) {
        fragment.hideSoftKeyboard();
        return false;
    }

    public final boolean onQueryTextChange(String newText) {
        AppLog.debug("NotePadFragment", "onQueryTextChange ; searchText = " + newText);
        if (newText == null) {
            newText = "";
        } else if (newText.length() >= 100) {
            Toast toast = Toast.makeText(fragment.mActivity.getBaseContext(), R.string.Toast_maximum_limit, 1);
            toast.setGravity(17, 0, 0);
            fragment.mSearchViewWrapper.setQuery(newText.substring(0, 99), false);
            toast.show();
        }
        if (!TextUtils.equals(fragment.mParam.searchText, newText.trim())) {
            fragment.mParam.searchText = newText.trim();
            NoteAdapter.clearCache();
            fragment.setSearchQuery(fragment.mParam.searchText);
            fragment.mSearchLayout.setVisibility(View.GONE);
            fragment.mFocusNoteId = -1;
        }
        boolean isEmpty = TextUtils.isEmpty(fragment.mParam.searchText);
        if (fragment.mSearchCurtain != null) {
            // 0 and 8 are VISIBLE and GONE: the curtain shows only while the query is empty.
            fragment.mSearchCurtain.setVisibility(isEmpty ? 0 : 8);
        }
        if (fragment.mHost != null) {
            fragment.mHost.onEditorVisibilityChanged(isEmpty);
        }
        return false;
    }
}
