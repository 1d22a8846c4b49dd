package com.example.android.notepad.handwriting.pressure;

/**
 * This is ScaleConverter
 *
 */
public final class ScaleConverter {
    private double scale = 1;
    private double inverseScale = 1;
    float lastScale = 0;

    /**
     * set Scale
     *
     * @param newScale newScale
     * @return true if the scale changed
     */
    public final boolean setScale(float newScale) {
        // lastScale starts at 0, so a first call with 0 returns false and the identity scale
        // stays.
        if (lastScale != newScale) {
            lastScale = newScale;

            // The scale is given per mille: 500 gives 0.5, with an inverse of 2.
            scale = lastScale / 1000f;
            // A scale at or near zero keeps the previous inverse and avoids dividing by zero.
            if (scale > 1e-7f) {
                inverseScale = 1 / scale;
            }

            return true;
        }

        return false;
    }

    public final float scaleValue(float value) {
        return (float) (scale * value);
    }

    /**
     * unscale value
     *
     * @param value value
     * @return unscale value
     */
    public final float unscaleValue(float value) {
        return (float) (inverseScale * value);
    }
}
