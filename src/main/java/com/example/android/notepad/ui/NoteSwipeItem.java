package com.example.android.notepad.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.android.notepad.NoteAdapter;
import com.example.android.notepad.R;
import com.example.android.notepad.ToDoRecyclerView;

import huawei.android.widget.SwipeLayout;

public class NoteSwipeItem extends SwipeLayout {
    private View gridPressedCover;
    private View listPressedCover;
    /**
     * Set only by a touch-down that colored a cover, and cleared by the move handler once it
     * removes that color.
     */
    private boolean isPressedShown;
    private int downRawY;
    private boolean isLongClicked;
    /**
     * Horizontal swipe offset supplied through setLeftOffset. Any nonzero value makes the next
     * move clear the highlight.
     */
    private int leftOffset = 0;

    public NoteSwipeItem(Context context) {
        super(context);
    }

    public NoteSwipeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteSwipeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Either cover may still be null after this. Every touch handler looks it up again by id
        // before using it.
        if (this.getParent() instanceof NoteRecyclerGridView) {
            gridPressedCover = findViewById(R.id.grid_view_pressed_cover);
        }

        if (this.getParent() instanceof NoteRecyclerListView) {
            listPressedCover = findViewById(R.id.list_view_pressed_cover);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dealActionDownEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dealActionUpAndCanCel(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                dealActionMoveEvent(ev);
                break;
            default:
                break;
        }
        // Read after the event has been handled, so the cover updates above still run for a
        // long-pressed item.
        if (this.getParent() instanceof NoteRecyclerListView) {
            isLongClicked = ((NoteRecyclerListView) this.getParent()).getIsItemLongClicked();
        } else if (this.getParent() != null) {
            if (this.getParent().getParent() != null && this.getParent().getParent().getParent()
                    instanceof ToDoRecyclerView) {
                isLongClicked = ((ToDoRecyclerView) this.getParent().getParent().getParent())
                        .getIsItemLongClick();
            } else {
                isLongClicked = false;
            }
        } else {
            isLongClicked = false;
        }

        // Returning true here skips SwipeLayout's own touch handling for this event.
        return isLongClicked ? true : super.onTouchEvent(ev);
    }

    private void dealActionDownEvent(MotionEvent ev) {
        // The raw screen Y is kept as the origin for the 10 px move threshold.
        downRawY = (int) ev.getRawY();
        if (this.getParent() instanceof NoteRecyclerListView) {
            RecyclerView.Adapter noteAda = ((NoteRecyclerListView) this.getParent())
                    .getCurrentContentAdapter();
            if (noteAda != null && noteAda instanceof NoteAdapter) {
                NoteAdapter adapter = (NoteAdapter) noteAda;
                if (listPressedCover == null) {
                    listPressedCover = findViewById(R.id.list_view_pressed_cover);
                }
                if (listPressedCover != null) {
                    // In adapter state 3 the cover is colored without setting isPressedShown. A
                    // move then leaves it, and only up or cancel removes it. The return also skips
                    // the grid branch below.
                    if (adapter.getState() == 3) {
                        listPressedCover.setBackgroundColor(getContext().getResources().getColor(R.color.color_list_pressed_bg));
                        return;
                    } else {
                        // With a swipe layout already open, the press shows no highlight.
                        if (adapter.hasOpenSwipeLayouts()) {
                            listPressedCover.setBackground(null);
                        } else {
                            isPressedShown = true;
                            listPressedCover.setBackgroundColor(getContext().getResources().getColor(R.color.color_list_pressed_bg));
                        }
                    }
                }
            }
        }
        if (this.getParent() instanceof NoteRecyclerGridView) {
            RecyclerView.Adapter noteAda = ((NoteRecyclerGridView) this.getParent())
                    .getCurrentContentAdapter();
            if (noteAda != null && noteAda instanceof NoteAdapter) {
                NoteAdapter adapter = (NoteAdapter) noteAda;
                if (gridPressedCover == null) {
                    gridPressedCover = findViewById(R.id.grid_view_pressed_cover);
                }
                if (gridPressedCover != null) {
                    if (adapter.hasOpenSwipeLayouts()) {
                        gridPressedCover.setBackground(null);
                    } else {
                        isPressedShown = true;
                        gridPressedCover.setBackgroundColor(getContext().getResources().getColor(R.color.color_list_pressed_bg));
                    }
                }

            }
        }
    }

    private void dealActionMoveEvent(MotionEvent ev) {

        int rawY = (int) ev.getRawY();
        // Example: touch-down at raw Y 500 and a move to 512 give a distance of 12, which is above
        // 10, so the highlight is cleared. A move to 508 keeps it unless leftOffset is nonzero.
        if ((Math.abs(leftOffset) > 0 || Math.abs(rawY - downRawY) > 10) && isPressedShown) {
            if (this.getParent() != null && this.getParent() instanceof NoteRecyclerListView) {
                if (listPressedCover == null) {
                    listPressedCover = findViewById(R.id.list_view_pressed_cover);
                }
                if (listPressedCover != null) {
                    listPressedCover.setBackground(null);
                }
            }
            if (this.getParent() != null && this.getParent() instanceof NoteRecyclerGridView) {
                if (gridPressedCover == null) {
                    gridPressedCover = findViewById(R.id.grid_view_pressed_cover);
                }
                if (gridPressedCover != null) {
                    gridPressedCover.setBackground(null);
                }
            }
            isPressedShown = false;
        }
    }

    private void dealActionUpAndCanCel(MotionEvent ev) {
        // Clears unconditionally, which also covers the state 3 highlight that the move handler
        // never clears.
        if (this.getParent() != null && this.getParent() instanceof NoteRecyclerListView) {
            if (listPressedCover == null) {
                listPressedCover = findViewById(R.id.list_view_pressed_cover);
            }
            if (listPressedCover != null) {
                listPressedCover.setBackground(null);
            }
        }
        if (this.getParent() != null && this.getParent() instanceof NoteRecyclerGridView) {
            if (gridPressedCover == null) {
                gridPressedCover = findViewById(R.id.grid_view_pressed_cover);
            }
            if (gridPressedCover != null) {
                gridPressedCover.setBackground(null);
            }
        }
    }

    public void setLeftOffset(int left) {
        this.leftOffset = left;
    }
}
