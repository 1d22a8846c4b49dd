// Stand-in for the phone maker's huawei.support.v13.widget.OverScrollDecoratorHelper (outside code
// not served by any registry): gives a RecyclerView an elastic over-scroll. Dragging past either
// end moves the list by a damped offset; on release it springs back.
package huawei.support.v13.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static IOverScrollDecor setUpOverScroll(RecyclerView recyclerView, int orientation) {
        return new Decor(recyclerView, orientation == ORIENTATION_HORIZONTAL);
    }

    private static final class Decor implements IOverScrollDecor, View.OnTouchListener {
        private static final float DRAG_RATIO = 3f;
        private static final long BOUNCE_MS = 200L;

        private final RecyclerView view;
        private final boolean horizontal;
        private IOverScrollStateListener stateListener;
        private IOverScrollUpdateListener updateListener;
        private int state = STATE_IDLE;
        private float lastPos;
        private boolean hasLast;
        private ValueAnimator bounce;

        Decor(RecyclerView view, boolean horizontal) {
            this.view = view;
            this.horizontal = horizontal;
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
            view.setOnTouchListener(this);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setOverScrollStateListener(IOverScrollStateListener listener) {
            stateListener = listener;
        }

        @Override
        public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
            updateListener = listener;
        }

        @Override
        public int getCurrentState() {
            return state;
        }

        @Override
        public void detach() {
            view.setOnTouchListener(null);
            setOffset(0f);
        }

        private float offset() {
            return horizontal ? view.getTranslationX() : view.getTranslationY();
        }

        private void setOffset(float value) {
            if (horizontal) {
                view.setTranslationX(value);
            } else {
                view.setTranslationY(value);
            }
            if (updateListener != null) {
                updateListener.onOverScrollUpdate(this, state, value);
            }
        }

        private void setState(int newState) {
            int old = state;
            state = newState;
            if (old != newState && stateListener != null) {
                stateListener.onOverScrollStateChange(this, old, newState);
            }
        }

        private boolean atStart() {
            return horizontal ? !view.canScrollHorizontally(-1) : !view.canScrollVertically(-1);
        }

        private boolean atEnd() {
            return horizontal ? !view.canScrollHorizontally(1) : !view.canScrollVertically(1);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float pos = horizontal ? event.getRawX() : event.getRawY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (bounce != null) {
                        bounce.cancel();
                    }
                    lastPos = pos;
                    hasLast = true;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (!hasLast) {
                        lastPos = pos;
                        hasLast = true;
                        return false;
                    }
                    float delta = pos - lastPos;
                    lastPos = pos;
                    float current = offset();
                    if (state == STATE_IDLE || state == STATE_BOUNCE_BACK) {
                        if (delta > 0 && atStart()) {
                            setState(STATE_DRAG_START_SIDE);
                        } else if (delta < 0 && atEnd()) {
                            setState(STATE_DRAG_END_SIDE);
                        } else {
                            return false;
                        }
                    }
                    float next = current + delta / DRAG_RATIO;
                    if ((state == STATE_DRAG_START_SIDE && next <= 0f)
                            || (state == STATE_DRAG_END_SIDE && next >= 0f)) {
                        setOffset(0f);
                        setState(STATE_IDLE);
                        return false;
                    }
                    setOffset(next);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    hasLast = false;
                    if (state == STATE_DRAG_START_SIDE || state == STATE_DRAG_END_SIDE) {
                        bounceBack();
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        private void bounceBack() {
            setState(STATE_BOUNCE_BACK);
            bounce = ValueAnimator.ofFloat(offset(), 0f);
            bounce.setDuration(BOUNCE_MS);
            bounce.setInterpolator(new DecelerateInterpolator());
            bounce.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
            bounce.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (state == STATE_BOUNCE_BACK) {
                        setState(STATE_IDLE);
                    }
                }
            });
            bounce.start();
        }
    }
}
