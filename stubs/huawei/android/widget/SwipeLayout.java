// Stand-in for the phone maker's swipe row widget huawei.android.widget.SwipeLayout (outside code
// not served by any registry): a FrameLayout whose last child (the surface) can be dragged sideways
// to reveal the bottom view attached to that edge, which then stays open or springs closed.
package huawei.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {
    public enum DragEdge {
        Left, Top, Right, Bottom
    }

    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);

        void onDragThenClose(SwipeLayout layout, float dragDistance);
    }

    /** A SwipeListener that does nothing; override what is needed. */
    public static class SimpleSwipeListener implements SwipeListener {
        @Override
        public void onStartOpen(SwipeLayout layout) {
        }

        @Override
        public void onOpen(SwipeLayout layout) {
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }

        @Override
        public void onDragThenClose(SwipeLayout layout, float dragDistance) {
        }
    }

    public interface OnRevealListener {
        /** fraction is how much of the child is shown (0..1), distance the surface offset in px. */
        void onReveal(View child, DragEdge edge, float fraction, int distance);
    }

    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    private final Map<DragEdge, View> dragEdges = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final Map<Integer, List<OnRevealListener>> revealListeners = new HashMap<>();
    private DragEdge currentDragEdge = DragEdge.Right;
    private boolean swipeEnabled = true;
    private boolean clickToClose = false;
    private boolean isBeingDragged = false;
    private float downX;
    private float downY;
    private int eventCounter = 0;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, dragCallback);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Attaches child as the bottom view revealed by dragging towards edge. */
    public void addDrag(DragEdge edge, View child) {
        if (child == null) {
            dragEdges.remove(edge);
            return;
        }
        if (child.getParent() == null) {
            addView(child, 0);
        }
        dragEdges.put(edge, child);
        currentDragEdge = edge;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        swipeListeners.remove(listener);
    }

    /** Whether a listener other than a swipe manager's own has been added. */
    public boolean hasUserSetSwipeListener() {
        for (SwipeListener l : swipeListeners) {
            if (l.getClass().getEnclosingClass() != SwipeItemMangerImpl.class) {
                return true;
            }
        }
        return false;
    }

    public void addRevealListener(int childId, OnRevealListener listener) {
        List<OnRevealListener> list = revealListeners.get(childId);
        if (list == null) {
            list = new ArrayList<>();
            revealListeners.put(childId, list);
        }
        list.add(listener);
    }

    public void removeRevealListener(int childId, OnRevealListener listener) {
        List<OnRevealListener> list = revealListeners.get(childId);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public boolean isClickToClose() {
        return clickToClose;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public DragEdge getDragEdge() {
        return currentDragEdge;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getCurrentBottomView() {
        return dragEdges.get(currentDragEdge);
    }

    private int getDragDistance() {
        View bottom = getCurrentBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null) {
            return Status.Close;
        }
        int left = surface.getLeft();
        if (left == getPaddingLeft()) {
            return Status.Close;
        }
        if (Math.abs(left - getPaddingLeft()) == getDragDistance()) {
            return Status.Open;
        }
        return Status.Middle;
    }

    public void open() {
        open(true, true);
    }

    public void open(boolean smooth) {
        open(smooth, true);
    }

    public void open(boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        Rect rect = surfaceRect(true);
        if (smooth) {
            dragHelper.smoothSlideViewTo(surface, rect.left, rect.top);
        } else {
            int dx = rect.left - surface.getLeft();
            surface.layout(rect.left, rect.top, rect.right, rect.bottom);
            layoutBottom(true);
            if (notify) {
                dispatchSwipeEvent(rect.left, rect.top, dx, 0);
            } else {
                safeBottomView();
            }
        }
        invalidate();
    }

    public void close() {
        close(true, true);
    }

    public void close(boolean smooth) {
        close(smooth, true);
    }

    public void close(boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth) {
            dragHelper.smoothSlideViewTo(surface, getPaddingLeft(), getPaddingTop());
        } else {
            Rect rect = surfaceRect(false);
            int dx = rect.left - surface.getLeft();
            surface.layout(rect.left, rect.top, rect.right, rect.bottom);
            layoutBottom(false);
            if (notify) {
                dispatchSwipeEvent(rect.left, rect.top, dx, 0);
            } else {
                safeBottomView();
            }
        }
        invalidate();
    }

    public void toggle() {
        if (getOpenStatus() == Status.Open) {
            close();
        } else if (getOpenStatus() == Status.Close) {
            open();
        }
    }

    private Rect surfaceRect(boolean open) {
        int l = getPaddingLeft();
        int t = getPaddingTop();
        if (open) {
            l += currentDragEdge == DragEdge.Left ? getDragDistance() : -getDragDistance();
        }
        return new Rect(l, t, l + getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                t + getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
    }

    private void layoutBottom(boolean open) {
        View bottom = getCurrentBottomView();
        if (bottom == null) {
            return;
        }
        int w = bottom.getMeasuredWidth();
        int t = getPaddingTop();
        int b = getMeasuredHeight() - getPaddingBottom();
        if (currentDragEdge == DragEdge.Left) {
            bottom.layout(getPaddingLeft(), t, getPaddingLeft() + w, b);
        } else {
            int r = getMeasuredWidth() - getPaddingRight();
            bottom.layout(r - w, t, r, b);
        }
    }

    /** Shows only the bottom view of the current edge, and only while the surface is moved. */
    private void safeBottomView() {
        Status status = getOpenStatus();
        for (Map.Entry<DragEdge, View> entry : dragEdges.entrySet()) {
            View v = entry.getValue();
            if (v == null) {
                continue;
            }
            boolean show = status != Status.Close && entry.getKey() == currentDragEdge;
            int visibility = show ? VISIBLE : INVISIBLE;
            if (v.getVisibility() != visibility) {
                v.setVisibility(visibility);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        Status status = surface == null ? Status.Close : getOpenStatus();
        if (surface != null) {
            Rect rect = surfaceRect(status == Status.Open);
            if (status == Status.Middle) {
                rect.offsetTo(surface.getLeft(), rect.top);
            }
            surface.layout(rect.left, rect.top, rect.right, rect.bottom);
            surface.bringToFront();
        }
        for (Map.Entry<DragEdge, View> entry : dragEdges.entrySet()) {
            View v = entry.getValue();
            if (v == null) {
                continue;
            }
            int w = v.getMeasuredWidth();
            int t = getPaddingTop();
            int b = getMeasuredHeight() - getPaddingBottom();
            if (entry.getKey() == DragEdge.Left) {
                v.layout(getPaddingLeft(), t, getPaddingLeft() + w, b);
            } else {
                int r = getMeasuredWidth() - getPaddingRight();
                v.layout(r - w, t, r, b);
            }
        }
        safeBottomView();
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        private boolean isCloseBeforeDrag = true;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            boolean captured = child == getSurfaceView() && swipeEnabled;
            if (captured) {
                isCloseBeforeDrag = getOpenStatus() == Status.Close;
            }
            return captured;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int start = getPaddingLeft();
            int distance = getDragDistance();
            if (currentDragEdge == DragEdge.Left) {
                return Math.max(start, Math.min(left, start + distance));
            }
            return Math.min(start, Math.max(left, start - distance));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return getPaddingTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dispatchSwipeEvent(left, top, dx, dy);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                l.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            int distance = getDragDistance();
            int offset = Math.abs(releasedChild.getLeft() - getPaddingLeft());
            float minVelocity = dragHelper.getMinVelocity();
            boolean towardsOpen = currentDragEdge == DragEdge.Left ? xvel > minVelocity : xvel < -minVelocity;
            boolean towardsClose = currentDragEdge == DragEdge.Left ? xvel < -minVelocity : xvel > minVelocity;
            boolean open;
            if (towardsOpen) {
                open = true;
            } else if (towardsClose) {
                open = false;
            } else {
                open = isCloseBeforeDrag ? offset > distance * 0.25f : offset > distance * 0.75f;
            }
            if (open) {
                open();
            } else {
                if (offset > 0) {
                    for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                        l.onDragThenClose(SwipeLayout.this, offset);
                    }
                }
                close();
            }
            invalidate();
        }
    };

    private void dispatchSwipeEvent(int surfaceLeft, int surfaceTop, int dx, int dy) {
        boolean moveOpen = currentDragEdge == DragEdge.Left ? dx > 0 : dx < 0;
        Status status = getOpenStatus();
        safeBottomView();
        if (!swipeListeners.isEmpty()) {
            eventCounter++;
            for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                if (eventCounter == 1) {
                    if (moveOpen) {
                        l.onStartOpen(this);
                    } else {
                        l.onStartClose(this);
                    }
                }
                l.onUpdate(this, surfaceLeft - getPaddingLeft(), surfaceTop - getPaddingTop());
            }
            if (status == Status.Close) {
                for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                    l.onClose(this);
                }
                eventCounter = 0;
            }
            if (status == Status.Open) {
                View bottom = getCurrentBottomView();
                if (bottom != null) {
                    bottom.setEnabled(true);
                }
                for (SwipeListener l : new ArrayList<>(swipeListeners)) {
                    l.onOpen(this);
                }
                eventCounter = 0;
            }
        }
        dispatchRevealEvent(surfaceLeft);
    }

    private void dispatchRevealEvent(int surfaceLeft) {
        if (revealListeners.isEmpty()) {
            return;
        }
        int distance = Math.abs(surfaceLeft - getPaddingLeft());
        for (Map.Entry<Integer, List<OnRevealListener>> entry : revealListeners.entrySet()) {
            View child = findViewById(entry.getKey());
            if (child == null || child.getWidth() == 0) {
                continue;
            }
            float fraction = Math.min(1f, distance / (float) child.getWidth());
            for (OnRevealListener l : entry.getValue()) {
                l.onReveal(child, currentDragEdge, fraction, distance);
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getSurfaceView() == null) {
            return false;
        }
        if (clickToClose && getOpenStatus() == Status.Open && ev.getAction() == MotionEvent.ACTION_DOWN
                && isTouchOnSurface(ev)) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragHelper.processTouchEvent(ev);
                isBeingDragged = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                if (getOpenStatus() == Status.Middle) {
                    isBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                boolean before = isBeingDragged;
                checkCanDrag(ev);
                if (isBeingDragged) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (!before && isBeingDragged) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isBeingDragged = false;
                dragHelper.processTouchEvent(ev);
                break;
            default:
                dragHelper.processTouchEvent(ev);
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragHelper.processTouchEvent(ev);
                downX = ev.getRawX();
                downY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                checkCanDrag(ev);
                if (isBeingDragged) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    dragHelper.processTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isBeingDragged && clickToClose && getOpenStatus() == Status.Open && isTouchOnSurface(ev)) {
                    close();
                }
                isBeingDragged = false;
                dragHelper.processTouchEvent(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                dragHelper.processTouchEvent(ev);
                break;
            default:
                dragHelper.processTouchEvent(ev);
                break;
        }
        return super.onTouchEvent(ev) || isBeingDragged || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private boolean isTouchOnSurface(MotionEvent ev) {
        View surface = getSurfaceView();
        if (surface == null) {
            return false;
        }
        Rect rect = new Rect();
        surface.getHitRect(rect);
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }

    private void checkCanDrag(MotionEvent ev) {
        if (isBeingDragged) {
            return;
        }
        if (getOpenStatus() == Status.Middle) {
            isBeingDragged = true;
            return;
        }
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dy) > Math.abs(dx)) {
            return;
        }
        Status status = getOpenStatus();
        DragEdge edge = dx > 0 ? DragEdge.Left : DragEdge.Right;
        if (status == Status.Close) {
            if (dragEdges.get(edge) == null) {
                return;
            }
            currentDragEdge = edge;
            requestLayout();
        } else if (status == Status.Open) {
            // An open row is dragged back towards its own edge's opposite side only.
            boolean closing = currentDragEdge == DragEdge.Left ? dx < 0 : dx > 0;
            if (!closing) {
                return;
            }
        }
        isBeingDragged = true;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        MotionEvent down = MotionEvent.obtain(ev);
        down.setAction(MotionEvent.ACTION_DOWN);
        dragHelper.processTouchEvent(down);
        down.recycle();
    }
}
