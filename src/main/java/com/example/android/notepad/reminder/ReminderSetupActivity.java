/*
 * Hosts the reminder setup fragment in main_frame, and closes at once when geo reminders are
 * disabled. When the activity is rebuilt it reuses the fragment the manager restored; otherwise it
 * creates one. Either way it gives the fragment the place and start time taken from the
 * "current_reminder" extra. Activity results are passed on to the fragment, and notifiBack sets
 * the reply intent for the caller. The fragment's scroll view gets padding on notch screens, based
 * on the display rotation.
 */
package com.example.android.notepad.reminder;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Surface;

import com.example.android.notepad.BaseActionbarActivity;
import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.R;
import com.example.android.notepad.device.DeviceUtils;
import com.example.android.notepad.util.NotepadUtils;

public class ReminderSetupActivity extends BaseActionbarActivity {
    private static final String TAG = "ReminderSetup";
    /**
     * Set in onCreate, either to the restored fragment or to a new one, and used later to forward
     * results and to adjust notch padding.
     */
    private IntelligentSetupFragment mIntelligentSetupFragment;
    private MapPlaceInfo mPlaceInfo;

    /**
     * 设置提醒页面的oncreate
     *
     * @param savedInstanceState 更新数据保存
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before any layout or fragment is built, so nothing below runs when geo
        // reminders are off.
        if (!RemindUtils.isGeoReminderEnable(this)) {
            finish();
            return;
        }
        setContentView(R.layout.remind_setting);
        // After recreation the fragment manager may already hold the fragment, so it is updated in
        // place instead of a second instance being built.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.main_frame);
        if (fragment instanceof IntelligentSetupFragment) {
            mIntelligentSetupFragment = (IntelligentSetupFragment) fragment;
        }
        Intent intent = getIntent();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        mPlaceInfo = getPlaceInfo(intent);
        Reminder currentReminder = intent.getParcelableExtra("current_reminder");
        // Stays 0 when the caller passed no reminder, and is handed to the fragment as is.
        long alarmDate = 0;
        if (currentReminder != null){
            alarmDate = currentReminder.startTime;
        }
        if (mIntelligentSetupFragment == null) {
            mIntelligentSetupFragment = new IntelligentSetupFragment(mPlaceInfo, alarmDate);
        } else {
            mIntelligentSetupFragment.setPlaceInfo(mPlaceInfo, alarmDate);
        }
        // The transaction is committed without waiting, so the fragment is attached after onCreate
        // returns.
        ft.replace(R.id.main_frame, mIntelligentSetupFragment);
        ft.show(mIntelligentSetupFragment);
        ft.commit();

    }

    /**
     * Returns null when there is no reminder, or when both coordinates are within 1e-5 of zero and
     * the address is null or empty; otherwise it copies the reminder's place fields. For example,
     * longitude 0.000001, latitude 0 and address "" give null, while zero coordinates with a
     * non-empty address still build an info.
     */
    private MapPlaceInfo getPlaceInfo(Intent intent) {
        MapPlaceInfo mapPlaceInfo = new MapPlaceInfo();
        Reminder currentReminder = intent.getParcelableExtra("current_reminder");
        double longitude = (currentReminder != null)?currentReminder.longitude:0;
        double latitude = (currentReminder != null)?currentReminder.latitude:0;
        float radius = (currentReminder != null)?currentReminder.radius:0;
        String address = (currentReminder != null)?currentReminder.formattedAddress:"";
        int type = (currentReminder != null)?currentReminder.type:0;
        MapPlaceInfo result = mapPlaceInfo;
        if (Math.abs(longitude) < 1e-5
                && Math.abs(latitude) < 1e-5
                && (address == null || address.equals(""))) {
            result = null;
        } else {
            mapPlaceInfo.setPositionName(address);
            // Longitude is stored as the X position and latitude as the Y position.
            mapPlaceInfo.setPositionX(longitude);
            mapPlaceInfo.setPositionY(latitude);
            mapPlaceInfo.setRadius(radius);
            mapPlaceInfo.setMapType(type);
        }
        return result;
    }

    /**
     * 通知返回
     *
     * @param data 返回的intent
     */
    public void notifiBack(Intent data) {
        // Only stores the result; the activity stays open until something finishes it.
        setResult(RESULT_OK, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mIntelligentSetupFragment != null) {
            // Results are delivered to the activity, so they are passed to the fragment that
            // started the request.
            mIntelligentSetupFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reset padding for displaying in notch screen.
     */
    @Override
    public void resetLayoutForNotchScreen() {
        super.resetLayoutForNotchScreen();
        // Padding changes only on a device with a notch, with notch display enabled, and outside
        // split screen.
        if (mIntelligentSetupFragment.mScrollView != null && DeviceUtils.hasNotchInScreen()
                && DeviceUtils.isNotchDisplayEnabled(this) && !HwNotePadApplication.isSplitScreen(this)) {
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            int notchHeightPixels1 = NotepadUtils.getNotchSize(this);
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Portrait rotations clear the padding. At 90 degrees the left padding equals the
            // notch size unless the visible frame already starts past it: with notch 80 and
            // rect.left 0 the padding is 80, and with rect.left 100 it is 0. At 270 degrees the
            // right padding is dropped when the navigation bar is on the right, or in multi-window
            // mode with a frame starting at 0.
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    mIntelligentSetupFragment.mScrollView.setPadding(0, 0, 0, 0);
                    break;
                case Surface.ROTATION_90:
                    int paddingLeft = rect.left > notchHeightPixels1 ? 0 : notchHeightPixels1;
                    mIntelligentSetupFragment.mScrollView.setPadding(paddingLeft, 0, 0, 0);
                    break;
                case Surface.ROTATION_270:
                    int paddingRight = NotepadUtils.isNavBarOnRight(this)
                            || (rect.left == 0 && isInMultiWindowMode()) ? 0 : notchHeightPixels1;
                    mIntelligentSetupFragment.mScrollView.setPadding(0, 0, paddingRight, 0);
                    break;
                default:
                    break;
            }
        }
    }
}
