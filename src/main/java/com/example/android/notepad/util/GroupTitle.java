package com.example.android.notepad.util;

/**
 * <bean for grouptitle>.
 */
final class GroupTitle {
    /**
     * This is the row index of the header in the final list, counting earlier headers.
     */
    public int mPosition;
    public String title;
}
