package com.example.android.notepad;

/**
 * Interface for list item Swipe action open close listener
 *
 */
public interface SwipeOpenedListener {
    /**
     * This is listener method for the move action of the row at position
     *
     * @param position row position
     */
    void onMoveClicked(int position);

    /**
     * This is listener method for the favourite action
     */
    void onFavoriteClicked();

    /**
     * This is listener method for the end of a move
     */
    void onMoveFinished();

    /**
     * This is listener method for an opened swipe row
     */
    void onSwipeOpened();
}
