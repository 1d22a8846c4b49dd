/*
 * Maps a bullet span to an integer type code, giving 1 for null or for a span of none of the
 * listed bullet classes.
 */
package com.example.android.notepad.spanhelpers;

import com.example.android.notepad.indent.ArrowBulletSpan;
import com.example.android.notepad.indent.DashBulletSpan;
import com.example.android.notepad.indent.DiscBulletSpan;
import com.example.android.notepad.indent.IndentSpan;
import com.example.android.notepad.indent.NumberBulletSpan;
import com.example.android.notepad.indent.SquareBulletSpan;

public final class BulletTypeHelper {
    /**
     * The checks run in the order shown, so a span that is an instance of several checked classes
     * takes the first match. For example, a SquareBulletSpan gives 3 and an ArrowBulletSpan gives
     * 6.
     */
    public static int getBulletType(final IndentSpan span) {
        int bulletType = 1;
        if (span == null) {
            return bulletType;
        }
        if (span instanceof NumberBulletSpan) {
            bulletType = 2;
        } else if (span instanceof SquareBulletSpan) {
            bulletType = 3;
        } else if (span instanceof ArrowBulletSpan) {
            bulletType = 6;
        } else if (span instanceof DiscBulletSpan) {
            bulletType = 4;
        } else if (span instanceof DashBulletSpan) {
            bulletType = 5;
        }
        return bulletType;
    }
}
