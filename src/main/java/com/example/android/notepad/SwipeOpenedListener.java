package com.example.android.notepad;

/**
 * Interface for list item Swipe action open close listener
 *
 */
public interface SwipeOpenedListener {
    /**
     * This is listener method for selection change
     *
     * @param imageResId image resource id
     */
    void onSelectionChanged(int imageResId);

    /**
     * This is listener method for Delete selected
     */
    void onDeleteSelected();

    /**
     * This is listener method for Cancel selection
     */
    void onCancelSelection();

    /**
     * This is listener method for Select all
     */
    void onSelectAll();

    /**
     * A row's swipe actions were revealed.
     */
    void onSwipeOpened();

    /**
     * A swiped row has settled back after a move.
     */
    void onMoveFinished();

    /**
     * The move action of the row at position was clicked.
     */
    void onMoveClicked(int position);

    /**
     * The favourite action of a swiped row was clicked.
     */
    void onFavoriteClicked();
}
