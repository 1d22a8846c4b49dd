/*
 * Tells whether an int color equals one of a fixed list of note background values; the check is an
 * exact int match, so any differing bit, alpha included, gives false.
 */
package com.example.android.notepad.util;

/**
 * 为便笺的背景色提供判断的工具类 <br>
 *
 */
public final class NoteColorUtil {
    /**
     * 颜色属于便笺使用的颜色则为true
     * @param color 判断的颜色
     * @return 符合true, 不符合false
     */
    public static boolean isNoteColor(int color) {
        boolean isNoteColor;
        switch (color) {
            case -382419:
            case -42936:
            case -35584:
            case -16640:
            case -151258:
            case -12071865:
            case -13708897:
            case -16728119:
            case -16733458:
            case -12658433:
            case -7722014:
            case -12626198:
            case -1:
                isNoteColor = true;
                break;
            // Every unlisted value lands here and yields false.
            default:
                isNoteColor = false;
        }
        return isNoteColor;
    }
}
