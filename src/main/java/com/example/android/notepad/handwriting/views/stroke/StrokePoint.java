/*
 * Mutable point with position and width that serves as the working value in stroke smoothing. It
 * can be copied in place, scaled through an optional converter, bucketed into a grid key and
 * measured against another point.
 */
package com.example.android.notepad.handwriting.views.stroke;

import com.example.android.notepad.handwriting.pressure.ScaleConverter;

public final class StrokePoint {
    public float width;

    public float x;

    public float y;

    public StrokePoint() {
    }

    public StrokePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final void setValues(float x, float y, float width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    // 按缩放比例换算x坐标
    public final float scaledX(ScaleConverter pressureMapper) {
        return (pressureMapper != null) ? pressureMapper.scaleValue(x) : x;
    }

    // 按缩放比例换算y坐标
    public final float scaledY(ScaleConverter pressureMapper) {
        return (pressureMapper != null) ? pressureMapper.scaleValue(y) : y;
    }

    // 按缩放比例换算宽度
    public final float scaledWidth(ScaleConverter pressureMapper) {
        return (pressureMapper != null) ? pressureMapper.scaleValue(width) : width;
    }

    public final void set(StrokePoint point) {
        x = point.x;
        y = point.y;
        width = point.width;
    }

    /**
     * 网格分区配置（GRID_SIZE 控制分区密度）
     *
     * @return 网格分区值
     */
    public final int gridKey() {
        // 网格分区配置（GRID_SIZE 控制分区密度）
        final int GRID_SIZE = 8;
        final int frX = (int) (x / GRID_SIZE + 0.5);
        final int frY = (int) (y / GRID_SIZE + 0.5);
        // For non-negative coordinates, each axis snaps to the nearest multiple of 8 and x is
        // shifted by 100000. For example, x=13 and y=4 give cells 2 and 1 and the key 1600008; the
        // two parts stay apart only while snapped y is 0 to 99999.
        return frX * GRID_SIZE * 100000 + frY * GRID_SIZE;
    }

    /**
     * A null point counts as distance 0 here and in squaredDistance, which skips the square root
     * for comparisons.
     */
    public final double distance(StrokePoint point) {
        return (point != null) ? Math.hypot(x - point.x, y - point.y) : 0;
    }

    public final double squaredDistance(StrokePoint point) {
        return (point != null) ? (x - point.x) * (x - point.x) + (y - point.y) * (y - point.y) : 0;
    }
}
