package com.example.android.notepad.note.share;

/**
 * Enum used to distinguish different share types.
 *
 */
public enum ShareType {
    
    /**
     * Share plain text
     */
    TEXT(0),
    
    /**
     * Share picture
     */
    PICTURE(1),
    
    /**
     * Share with email apps
     */
    EMAIL(2);

    private int mValue;

    /**
     * Initialize ShareType with value
     * @param value int value
     */
    private ShareType(int value) {
        // Stable int code kept apart from ordinal(), so reordering the constants does not change
        // the parsed values.
        mValue = value;
    }
    
    /**
     * Get value of this enumeration
     * @return value value of this enumeration
     */
    public final int value() {
        return mValue;
    }
    
    /**
     * Parse an int value into a ShareType object; unknown values map to PICTURE
     * @param value int value of this.mValue
     * @return The enumeration of this value
     */
    public static ShareType fromValue(int value) {
        // Only TEXT and EMAIL are matched; every other value, including negative or out-of-range
        // ones, falls through to PICTURE.
        if (value == TEXT.mValue) {
            return TEXT;
        } else if (value == EMAIL.mValue) {
            return EMAIL;
        } else {
            return PICTURE;
        }
    }

}
