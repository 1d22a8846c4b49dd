/*
 * Shows a full-width quick note screen holding a QuickNoteFragment and hands off with a floating
 * window. The float window is removed when the activity resumes and shown again on stop, provided
 * the quick note switch is on and no float window is already showing. The activity registers with
 * QuickNoteManager on create and unregisters on destroy. It reports the time since creation both
 * on destroy and on the Home key. Back hides the keyboard first and exits afterwards, and touch
 * dispatch drops multi-finger events and holds back moves for a touch that began on the record
 * button.
 */
package com.example.android.notepad;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.example.android.notepad.quicknote.QuickNoteManager;
import com.example.android.notepad.quicknote.floatwindow.FloatWindowManager;
import com.example.android.notepad.quicknote.floatwindow.HapticHelper;
import com.example.android.notepad.util.NotePadReporter;

public class QuickNoteActivity extends Activity {
    private FloatWindowManager mFloatWindowManager = null;
    /**
     * Wall-clock time taken at the end of onCreate; every reported duration is the current time
     * minus this value.
     */
    private long mCreateTime = 0;
    private Handler mHandler = new Handler();

    /**
     * Created along with the activity and added into R.id.quick_note_fragment by onCreate.
     */
    QuickNoteFragment mQuickNoteFragment = new QuickNoteFragment();

    /**
     * Set by a single-pointer ACTION_DOWN inside the record button's visible rect and cleared on
     * ACTION_UP; while it is set, ACTION_MOVE events are not dispatched.
     */
    private boolean mIsRecordTouched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_note_activity);
        Window window = getWindow();
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        // Only the width is changed to MATCH_PARENT; the other attributes are written back as they
        // were read.
        windowAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowAttributes);

        // The field starts null, so the first onCreate always fetches the manager through
        // getInstance with this activity.
        if (null == mFloatWindowManager) {
            mFloatWindowManager = FloatWindowManager.getInstance(this);
        }

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.quick_note_fragment, mQuickNoteFragment);
        ft.commit();
        QuickNoteManager.registerActivity(this);
        mCreateTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The float window and this screen are not shown together: the float window is removed
        // here and shown again in onStop.
        if (null != mFloatWindowManager && mFloatWindowManager.isFloatWindowShowing())  {
            mFloatWindowManager.removeFloatWindow();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mFloatWindowManager && !mFloatWindowManager.isFloatWindowShowing()
                && HapticHelper.isQuickNoteSwitchOn(getApplicationContext())) {
            mFloatWindowManager.showFloatWindow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QuickNoteManager.unregisterActivity(this);
        NotePadReporter.reportTime(this, System.currentTimeMillis() - mCreateTime);
    }

    @Override
    public void onBackPressed() {
        exitAfterHidingKeyboard();
    }

    @Override
    public void finish() {
        // Once the activity is finishing or destroyed, further calls to finish do nothing.
        if (!isFinishing() && !isDestroyed()) {
            super.finish();
        }
    }

    /**
     * If a view has focus and its window token is non-null, the method asks to hide the soft
     * keyboard. It then posts QuickNoteExitRunnable: after 200 ms when hideSoftInputFromWindow
     * reports that the keyboard was hidden, otherwise with no delay on the handler's queue.
     */
    public final void exitAfterHidingKeyboard() {
        boolean isHide = false;
        QuickNoteExitRunnable runnable = new QuickNoteExitRunnable(this);
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getWindow().getCurrentFocus();

        if (null != imm && null != currentFocus) {
            IBinder token = currentFocus.getWindowToken();
            if (token != null) {
                isHide = imm.hideSoftInputFromWindow(token,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Give the keyboard time to hide before exiting.
        mHandler.postDelayed(runnable, isHide ? 200L : 0L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Home reports the elapsed time since creation and returns false without calling super;
        // all other keys go to the base class.
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            NotePadReporter.reportTime(this, System.currentTimeMillis() - mCreateTime);
            return result;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events with more than one pointer return false and are not dispatched to any view, so
        // multi-touch gestures are dropped entirely.
        if (ev.getPointerCount() > 1) {
            return false;
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            View view = findViewById(R.id.btn_record);
            if (view != null) {
                float x = ev.getX();
                float y = ev.getY();
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                // The comparisons are strict, so a touch exactly on the rect's edge does not count
                // as a touch on the button.
                if (x > rect.left
                        && x < rect.right
                        && y > rect.top
                        && y < rect.bottom) {
                    mIsRecordTouched = true;
                }
            }
        }
        if (action == MotionEvent.ACTION_UP) {
            mIsRecordTouched = false;
        }

        // Drop move events while a touch that began on the record button is in progress.
        boolean ret = false;
        // A held-back move returns false; every other event goes through normal dispatch and
        // returns its result.
        if (!mIsRecordTouched || action != MotionEvent.ACTION_MOVE) {
            ret = super.dispatchTouchEvent(ev);
        }
        return ret;
    }
}
