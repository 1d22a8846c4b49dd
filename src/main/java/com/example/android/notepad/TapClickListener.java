/*
 * Detects a quick double tap that jumps the current list to its top. The first tap records
 * mStartTime, sets mFlagK and schedules message 0 on mHandler after 350 ms. A second tap while
 * mFlagK is set records mLastTime and clears the flag, and acts only if the gap is under 300 ms
 * and the list is not at the top.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.util.NotepadUtils;

final class TapClickListener implements View.OnClickListener {
    final NotePadFragment fragment;

    TapClickListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    public final void onClick(View view) {
        if (fragment.mFlagK) {
            NotePadFragment.mLastTime = System.currentTimeMillis();
            fragment.mFlagK = false;
            // E.g. taps at 1000 and 1250 ms give 250 and scroll up; taps 320 ms apart clear the
            // flag without scrolling.
            if (NotePadFragment.mLastTime - NotePadFragment.mStartTime < 300 && !fragment.isListAtTop()) {
                fragment.mCurrentList.smoothScrollToPosition(0);
                fragment.showSearchLayout();
                // In display mode 2 a non-empty adapter either closes open swipe rows or opens the
                // first note through mHost.
                if (2 == NotepadUtils.getDisplayMode(fragment.getActivity())) {
                    if (fragment.mNoteAdapter != null && fragment.mNoteAdapter.getItemCount() > 0) {
                        if (fragment.mNoteAdapter.hasOpenSwipeLayouts()) {
                            fragment.mNoteAdapter.closeAllItems();
                            fragment.mNoteAdapter.clearOpenSwipeLayouts();
                        } else if (fragment.mHost != null) {
                            fragment.mHost.onNoteOpened(fragment.mNoteAdapter.getItemId(0));
                        }
                    }
                } else if (1 == fragment.mParam.layoutType) {
                    fragment.mCurrentList.smoothScrollToPosition(0);
                }
            }
        } else {
            NotePadFragment.mStartTime = System.currentTimeMillis();
            fragment.mFlagK = true;
            // Pending resets are dropped before a new one is queued, so the 350 ms window always
            // counts from the latest first tap.
            fragment.mHandler.removeMessages(0);
            fragment.mHandler.sendEmptyMessageDelayed(0, 350);
        }
    }
}
