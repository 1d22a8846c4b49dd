/*
 * Vertical note list that also moves a search bar placed above it. The bar's translationY tracks
 * drags between 0 (shown) and minus its height (hidden) and is animated to one end when the finger
 * lifts. onInterceptTouchEvent records each gesture's start and whether the list can still scroll,
 * onTouchEvent drives translateSearchView on moves, and updateSearchViewTranslationYByAnim settles
 * the bar on up or cancel. Enter presses on a focused row reach the fragment as clicks or long
 * clicks, and size changes in multi-window mode rebind the adapter. The adapter, search bar and
 * fragment come from setters and must be set before events arrive.
 */
package com.example.android.notepad.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.NoteListViewHolder;
import com.example.android.notepad.NotePadFragment;
import com.example.android.notepad.R;
import com.example.android.notepad.rollback.NotePadRollBackRecyclerView;

/**
 * Show NoteRecyclerListView in linear layout.
 */
public class NoteRecyclerListView extends NotePadRollBackRecyclerView {
    /**
     * Y of the last move that shifted the bar; each new delta is taken from here.
     */
    private float lastY = 0;

    private float deltaY = 0;

    private float currentY = 0;

    /**
     * Y of the gesture's ACTION_DOWN; with downTime it yields the average speed on release.
     */
    private float downY = 0;

    /**
     * Signed speed in px per ms from down to release; negative for an upward finger movement.
     */
    private float scrollVelocity;

    private long downTime = 0;

    /**
     * Set on each down; when false, moves shift the bar only while it is fully hidden.
     */
    private boolean canScrollDown = false;

    /**
     * Stays true until a gesture's first move is handled, which alone loses the touch slop.
     */
    private boolean firstMove = false;

    /**
     * Bar travel: translationY stays between minus this value and 0.
     */
    private int searchViewHeight = (int) getResources().getDimension(R.dimen.dimen_48dp);

    private LinearLayout searchViewWrap;

    private int touchSlop;

    private boolean touchOnItem = false;

    /**
     * Not read by this class's own touch or key logic; it is only kept for the setter and getter.
     */
    private boolean itemLongClicked = false;

    private boolean drawerOpened = false;

    /**
     * Marks a long click already fired by a held Enter, so the closing key-up does not also click.
     */
    private boolean longPressHandled;

    private NotePadFragment notePadFragment;

    private RecyclerView.Adapter currentContentAdapter;

    public NoteRecyclerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The platform touch slop is taken off the first move of each drag.
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Set notePadFragment.
     *
     * @param fragment NotePadFragment instance
     */
    public void setNotePadFragment(NotePadFragment fragment) {
        this.notePadFragment = fragment;
    }

    /**
     * Set whether the item is long clicked.
     *
     * @param isCliked Whether the item is long clicked
     */
    public void setIsItemLongClicked(boolean isCliked) {
        this.itemLongClicked = isCliked;
    }

    /**
     * Get whether the item is long clicked
     *
     * @return Whether the item is long clicked
     */
    public boolean getIsItemLongClicked() {
        return this.itemLongClicked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts from fresh anchors for deltas and velocity.
                currentY = ev.getY();
                lastY = currentY;
                downY = currentY;
                downTime = ev.getDownTime();
                deltaY = 0;

                // Needs setCurrentContentAdapter first. Fewer attached children than adapter items
                // counts as being able to scroll down.
                int totalItemCount = currentContentAdapter.getItemCount();
                int lastVisibleItemPosition = getChildCount();

                boolean canScrollDownFlag = lastVisibleItemPosition < totalItemCount;
                // return true if last items not all visible
                if (!canScrollDownFlag && lastVisibleItemPosition > 0) {
                    // With every item attached, scrolling down still counts when the last child's
                    // bottom is at or below the list's bottom edge.
                    canScrollDownFlag = getChildAt(lastVisibleItemPosition - 1).getBottom()
                            >= getBottom();
                }

                canScrollDown = canScrollDownFlag;
                firstMove = true;

                int y = (int) ev.getY();
                int count = getChildCount();

                boolean newTouchOnItem = false;
                // Only y is checked in this layout: a positive y above the last attached child's
                // bottom counts as on an item.
                if (count > 0 && y > 0) {
                    View lastChild = getChildAt(count - 1);
                    if (lastChild != null && y < lastChild.getBottom()) {
                        newTouchOnItem = true;
                    }
                }
                touchOnItem = newTouchOnItem;
                break;
            default:
                break;
        }

        // The superclass still decides interception; this override only stores gesture state.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Set note pad fragment searchViewWrap.
     *
     * @param view View
     */

    public void setSearchViewWrap(View view) {
        // The cast requires a LinearLayout.
        this.searchViewWrap = (LinearLayout) view;
    }

    public void setCurrentContentAdapter(RecyclerView.Adapter adapter) {
        this.currentContentAdapter = adapter;
    }

    public RecyclerView.Adapter getCurrentContentAdapter() {
        return currentContentAdapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                setOnTouchFlag(true);
                // The bar moves when the list can scroll down, or when it is fully hidden within
                // 1e-7 of minus the height.
                if (canScrollDown || (Math.abs(searchViewWrap.getTranslationY()
                        + searchViewHeight) < 1e-7)) {
                    currentY = ev.getY();
                    deltaY = currentY - lastY;
                    // scroll direction: 2 = down, 1 = up, 0 = none
                    if (deltaY > 0) {
                        scrollDirection = 2;
                        // The first move loses the slop; for example, a 30 px first move with a 12
                        // px slop shifts the bar 18 px.
                        deltaY = firstMove ? deltaY - touchSlop : deltaY;
                    } else if (deltaY < 0) {
                        scrollDirection = 1;
                        deltaY = firstMove ? deltaY + touchSlop : deltaY;
                    } else {
                        scrollDirection = 0;
                    }
                    translateSearchView(deltaY);
                    firstMove = false;
                    // lastY moves forward only on handled moves, so skipped moves add up into the
                    // next delta.
                    lastY = currentY;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting a finger snaps the bar and passes the event on to super.
                updateSearchViewTranslationYByAnim(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                updateSearchViewTranslationYByAnim(ev);
                break;
            default:
                break;
        }
        // All actions still reach the superclass, so the list scrolls normally while the bar
        // moves.
        return super.onTouchEvent(ev);
    }

    @Override
    public final void translateSearchView(float paramDeltaY) {
        float translationY = searchViewWrap.getTranslationY();
        // A zero delta, or a bar already outside the 0 to minus-height range, is ignored.
        if (paramDeltaY == 0 || translationY > 0 || translationY < -searchViewHeight) {
            return;
        }

        // The new position is clamped: above 0 it shows at 0, below minus the height it is set to
        // GONE at that end, otherwise it stays visible at the sum.
        if (translationY + paramDeltaY > 0) {
            searchViewWrap.setVisibility(View.VISIBLE);
            setSearchViewTranslationY(0);
        } else if (translationY + paramDeltaY < -searchViewHeight) {
            searchViewWrap.setVisibility(View.GONE);
            setSearchViewTranslationY(-searchViewHeight);
        } else {
            searchViewWrap.setVisibility(View.VISIBLE);
            setSearchViewTranslationY(translationY + paramDeltaY);
        }

    }

    private void setSearchViewTranslationY(float paramDeltaY) {
        searchViewWrap.setTranslationY(paramDeltaY);
    }

    private void updateSearchViewTranslationYByAnim(MotionEvent ev) {
        // Average gesture speed; for example, a 200 px downward move in 100 ms gives 2.0 px per
        // ms.
        scrollVelocity = (ev.getY() - downY) / (ev.getEventTime() - downTime);
        float translationY = searchViewWrap.getTranslationY();
        // Only a bar below 0, down to and including fully hidden, is settled; otherwise only the
        // state is reset.
        if (translationY < 0 && translationY >= -searchViewHeight) {
            // Settling by direction applies unless item 0 is first visible with its top below the
            // list's top. With the top in view, an upward fling faster than 0.5 px per ms hides
            // the bar when the last child is not flush with the bottom, and otherwise the bar
            // slides back to shown over 300 ms; both return before reset.
            if (((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() != 0
                    || getChildCount() <= 0 || getChildAt(0).getTop() <= 0) {
                // With list fling enabled in the fragment, direction 1 flings to hidden and 2 to
                // shown; otherwise the bar snaps in 150 ms to the nearer end, so with height 144 a
                // bar at -100 goes to -144.
                if (scrollDirection == 1 && NotePadFragment.isListSearchViewFlingEnabled()) {
                    animateTranslationWithVelocity(searchViewWrap, -searchViewHeight);
                } else if (scrollDirection == 2
                        && NotePadFragment.isListSearchViewFlingEnabled()) {
                    animateTranslationWithVelocity(searchViewWrap, 0f);
                } else {
                    boolean isMostVis = (translationY > -searchViewHeight / 2.0f);
                    float targetDeltaY = isMostVis ? 0 : -searchViewHeight;
                    animateTranslationY(searchViewWrap, targetDeltaY, false);
                }
            } else if (NotePadFragment.isListSearchViewFlingEnabled()
                    && Math.abs(scrollVelocity) > 0.5F
                    && scrollDirection == 1
                    && getChildAt(getChildCount() - 1).getBottom() != getBottom()) {
                // the touch state is not reset in this case
                animateTranslationWithVelocity(searchViewWrap, -searchViewHeight);
                return;
            } else {
                animateTranslationY(searchViewWrap, 0, true);
                return;
            }
        }

        reset();
    }

    private void animateTranslationWithVelocity(View whichView, float targetValue) {
        // A zero speed skips the animation, leaving the bar in place.
        if (scrollVelocity != 0 && whichView != null) {
            float translationY = whichView.getTranslationY();
            // Duration is distance over speed, capped at 500 ms; for example, 144 px at 0.2 px per
            // ms would be 720 ms and is cut to 500.
            long duration = (long) Math.abs(Math.abs(targetValue - translationY) / scrollVelocity);
            duration = duration > 500 ? 500 : duration;

            ObjectAnimator objectAnimator;
            objectAnimator = ObjectAnimator.ofFloat(whichView, "translationY", translationY,
                    targetValue);
            objectAnimator.setDuration(duration);
            objectAnimator.start();
        }
    }

    private static void animateTranslationY(View whichView, float targetValue, boolean middleSpeed) {
        if (whichView != null) {
            float translationY = whichView.getTranslationY();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(whichView, "translationY",
                    translationY, targetValue);
            // middleSpeed gives a 300 ms decelerating slide, otherwise a 150 ms slide.
            if (middleSpeed) {
                objectAnimator.setDuration(300);
                objectAnimator.setInterpolator(new DecelerateInterpolator());
            } else {
                objectAnimator.setDuration(150);
            }

            objectAnimator.start();
        }
    }

    /**
     * Clears the per-gesture values and re-arms the slop adjustment; lastY is set again on the
     * next down.
     */
    private void reset() {
        downY = 0;
        currentY = 0;
        deltaY = 0;
        firstMove = true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Mouse wheel scroll events are consumed while the drawer is open in multi-window mode.
        if ((event.getAction() == MotionEvent.ACTION_SCROLL) && drawerOpened
                && HwNotePadApplication.isMultiWindowMode(getContext())){
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    /**
     * Set is drawer open.
     *
     * @param isOpen is or not open
     */
    public void setDrawerStatus(boolean isOpen) {
        // onGenericMotionEvent reads this to decide whether wheel scrolling is consumed.
        this.drawerOpened = isOpen;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        View v = getFocusedChild();
        // Handles only Enter on a focused child, including the key-ups passed on from onKeyUp.
        if (v != null && keyCode == KeyEvent.KEYCODE_ENTER) {
            // Fires a single time per press, on the key-down whose repeat count is exactly 6.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 6) {
                // long press enter key
                longPressHandled = true;
                RecyclerView.ViewHolder holder = getChildViewHolder(v);
                if (holder instanceof NoteListViewHolder) {
                    NoteListViewHolder googleSearchHolder = (NoteListViewHolder) holder;
                    int position = googleSearchHolder.getLayoutPosition();
                    CheckBox checkBox = googleSearchHolder.deleteCheckBox;
                    // Rows have no selected-cover view, so null is passed in its place to the
                    // fragment.
                    notePadFragment.onItemLongClick(position, checkBox, null);
                    return true;
                }
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // The key-up that ends a long press is consumed without a click and clears the
                // flag.
                if (longPressHandled) {
                    longPressHandled = false;
                    return true;
                }
                RecyclerView.ViewHolder holder = getChildViewHolder(v);
                if (holder instanceof NoteListViewHolder) {
                    NoteListViewHolder googleSearchHolder = (NoteListViewHolder) holder;
                    int position = googleSearchHolder.getLayoutPosition();
                    CheckBox checkBox = googleSearchHolder.deleteCheckBox;
                    notePadFragment.onItemClick(position, checkBox, null);
                    return true;
                }
            }
        }
        // Other keys, or holders that are not list holders, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        View v = getFocusedChild();
        if (v != null && keyCode == KeyEvent.KEYCODE_ENTER
                && (longPressHandled || getChildViewHolder(v) instanceof NoteListViewHolder)) {
            // key up of the enter key is handled by the ACTION_UP branch of onKeyDown
            return onKeyDown(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * When the view size changes in multi-window mode, refresh the adapter.
     * @param w The width of view
     * @param h The Height of view
     * @param oldw The old width of view
     * @param oldh The old Height of view
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        // Outside multi-window mode, or with no adapter set, a size change only updates the view's
        // own size.
        super.onSizeChanged(w, h, oldw, oldh);
        //update the note content
        if (HwNotePadApplication.isMultiWindowMode(getContext()) && getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
