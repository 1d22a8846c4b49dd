/*
 * Holds one circle's center, radius and paint, plus up to three optional paths drawn with that
 * same paint.
 */
package com.example.android.notepad.util;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * CircleShape
 */
public final class CircleShape {
    int radius;
    int centerX;
    int centerY;
    Paint paint;
    Path firstPath;
    Path secondPath;
    Path thirdPath;
}
