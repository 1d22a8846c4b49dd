/*
 * Draws a shape behind some of its children. While drawing each child, a ShapeListDrawer first
 * paints a shape for that child's index in childViews, so the shape appears under the matching
 * child. The drawer, the child list, the circle count, the grid flag and the parent SwipeLayout
 * are all set from outside. Ball radius and margins are read from dimension resources in the
 * constructor.
 */
package com.example.android.notepad;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.android.notepad.util.ShapeListDrawer;

import huawei.android.widget.SwipeLayout;

import java.util.ArrayList;

/**
 * SwipeBottomLayout
 */
public class SwipeBottomLayout extends RelativeLayout {
    private int circleNum = 2;

    private boolean isGrid;
    ShapeListDrawer metaBallDrawer = null;
    SwipeLayout parentView = null;
    private float ballRadius;
    private float ballListMargin;
    private float ballGridMargin;
    /**
     * Field initialisers run after super(), so getResources works here; multiColors holds three
     * resource colours and dualColors two of them.
     */
    private int[] multiColors = new int[] {
        getResources().getColor(R.color.tag_bacjground_color),
        getResources().getColor(R.color.favorite_bacjground_color),
        getResources().getColor(R.color.delete_bacjground_color),
    };
    private int[] dualColors = new int[] {
        getResources().getColor(R.color.tag_bacjground_color),
        getResources().getColor(R.color.delete_bacjground_color)
    };

    public SwipeBottomLayout(Context context, AttributeSet parentViews) {
        super(context, parentViews);
        ballRadius = (float) getResources().getDimensionPixelOffset(R.dimen.meta_ball_radius);
        ballListMargin = (float) getResources().getDimensionPixelOffset(R.dimen.meta_ball_list_margin);
        ballGridMargin = (float) getResources().getDimensionPixelOffset(R.dimen.meta_ball_grid_margin);

    }

    public void setCircleNum(int circleNum) {
        this.circleNum = circleNum;
    }

    public void setPartentView(SwipeLayout parentView) {
        this.parentView = parentView;
    }

    @Override
    protected void onLayout(boolean changed, int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
    	super.onLayout(changed, leftPadding, topPadding, rightPadding, bottomPadding);
    }
    
    public void setIsGrid(boolean isGrid) {
        this.isGrid = isGrid;
    }

    /**
     * Null until assigned; while it is null, drawChild draws no shapes.
     */
    ArrayList<View> childViews = null;

    @Override
    protected boolean drawChild(Canvas canvas, View view, long param) {
        if (childViews != null) {
            int mControl = childViews.indexOf(view);
            if (mControl != -1) {
                metaBallDrawer.drawShape(canvas, mControl);
            }
        }
        return super.drawChild(canvas, view, param);
    }
}
