/*
 * Runs the screen for setting up a location-based reminder: the user picks a target place and a
 * time to set out, and the result goes back to the hosting activity. The shared state is the
 * Reminder in mReminder. The constructor or setPlaceInfo seeds it, onActivityResult fills it from
 * the place picker and the calendar date picker, and the end action-bar icon returns it. Before
 * the place picker opens, the user must accept a one-time agreement dialog stored in the "common"
 * preferences and grant fine location. When the chosen time does not fit on one line, it is split
 * into a date line and a time line.
 */
package com.example.android.notepad.reminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteManager;
import com.example.android.notepad.settings.serviceSettings.LinkHighlightMovementMethod;
import com.example.android.notepad.util.ActionBarUtils;
import com.example.android.notepad.util.NotePadDateUtils;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.PermissionGrantedListener;
import com.example.android.notepad.util.PermissionUtils;

import huawei.android.widget.ActionBarEx;
import huawei.android.widget.HwToolbar;

public class IntelligentSetupFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "IntelligentSetupFragment";

    /**
     * Request code for LocationSetupActivity; onActivityResult only applies place fields when the
     * result carries this code.
     */
    public static final int SET_PLACE_REQUEST = 122;

    /**
     * Request code for the calendar date picker; onActivityResult matches it together with result
     * code 1204.
     */
    public static final int SET_TIME_REQUEST = 121;

    /**
     * Once the time text wraps past this many lines, it is rewritten as date, newline, time.
     */
    public static final int NEED_GO_THERE_TIME_LINE_COUNT_DEFAULT = 1;

    /**
     * Separator put between the date part and the time part when the text is split over two lines.
     */
    public static final char ENTER = '\n';

    public ScrollView mScrollView;

    private RelativeLayout mTargetPositionSet;

    private RelativeLayout mTargetTimeSet;

    private TextView mTargetPosition;

    /**
     * Shows the chosen set-out time. It is rewritten by setNeedGoThereTimeText and by the layout
     * listener added in onConfigurationChanged.
     */
    TextView mNeedGoThereTime;

    /**
     * Reminder being edited. The place picker result, the time picker result and the save listener
     * all read or write it.
     */
    Reminder mReminder;

    private HwToolbar mHwToolBar;

    /**
     * Assigned in onAttach; onCreateView and every listener read it, so they depend on the
     * fragment being attached first.
     */
    Activity mActivity;

    /**
     * Stops the date picker being launched twice by quick repeated taps. It is cleared when the
     * picker starts and set again on any activity result.
     */
    private boolean mIsFirstClick = true;

    /**
     * Start (back) icon: reports a cancel and closes the activity without handing any reminder
     * back.
     */
    private final View.OnClickListener mStartActionBarListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NotePadReporter.reportCancel(mActivity);
            mActivity.finish();
        }
    };

    /**
     * End (save) icon. Only when hosted by ReminderSetupActivity does it mark the reminder as type
     * 3 and updated, then hand it back through notifiBack. The activity finishes afterwards unless
     * validation fails.
     */
    private final View.OnClickListener mEndActionBarListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NotePadReporter.reportSave(mActivity);
            if (mActivity instanceof ReminderSetupActivity) {//mode is editNote,return Result to notepad
                mReminder.type = 3;
                mReminder.isUpdated = true;
                Intent intent = new Intent();
                // A missing "mode" extra gives 0, so the validation branch below only runs when
                // the caller passes 2.
                int mode =
                        mActivity.getIntent().getIntExtra("mode", 0);
                //intelligent reminder set in edit position
                if (mode == 2) {
                    Reminder mLastSavedReminder = mActivity.getIntent()
                            .getParcelableExtra("last_saved_reminder");
                    int result = NoteManager.validateGpsReminder(mActivity, null,
                            mLastSavedReminder, mReminder, true);
                    // A nonzero validation result returns before finish(), so the user stays on
                    // this screen and nothing is handed back.
                    if (result != 0) {
                        return;
                    }
                    // In mode 2 the validated reminder is also returned under
                    // "last_saved_reminder" so the caller can replace its previous copy.
                    intent.putExtra("last_saved_reminder", mReminder);
                }
                ReminderSetupActivity reminderSetupActivity = (ReminderSetupActivity) mActivity;
                intent.putExtra("current_reminder", mReminder);
                reminderSetupActivity.notifiBack(intent);
            }
            mActivity.finish();
        }
    };

    /**
     * Link span for the privacy statement inside the agreement dialog text. It is drawn in the
     * functional blue color, with no underline and a medium typeface, and tapping it opens the
     * statement activity by explicit component name.
     */
    private ClickableSpan serviceClickableSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setColor(getResources().getColor(R.color.emui_functional_blue));
            paint.setUnderlineText(false);
            Typeface typeface = Typeface.create("HwChinese-medium", Typeface.NORMAL);
            paint.setTypeface(typeface);
        }

        @Override
        public void onClick(View view) {
            try {
                ComponentName componentName = new ComponentName("com.example.android.notepad",
                        "com.example.android.notepad.settings.serviceSettings."
                                + "LocationAndPrivacyStatementActivity");
                Intent intental = new Intent();
                intental.setComponent(componentName);
                startActivity(intental);
            } catch (ActivityNotFoundException e) {
                AppLog.e(TAG, "activity is not found");
            }
        }
    };

    /**
     * setDefaultTime is not called here, so startTime keeps the Reminder's initial value. The
     * display methods show the current time for a value of 0.
     */
    public IntelligentSetupFragment() {
        mReminder = new Reminder();
    }

    public IntelligentSetupFragment(MapPlaceInfo mapPlaceInfo, long time) {
        mReminder = new Reminder();
        setPlaceInfo(mapPlaceInfo, time);
    }

    /**
     * The place's Y position is stored as latitude and its X position as longitude. A null place
     * leaves the location fields as they were but still sets the time. A time of 0 is then
     * replaced by RemindUtils' default, and isUpdated is reset so only the save listener marks the
     * reminder as changed.
     */
    public final void setPlaceInfo(MapPlaceInfo mapPlaceInfo, long time) {
        mReminder.startTime = time;
        if (mapPlaceInfo != null) {
            mReminder.latitude = mapPlaceInfo.getPositionY();
            mReminder.longitude = mapPlaceInfo.getPositionX();
            mReminder.radius = mapPlaceInfo.getRadius();
            mReminder.formattedAddress = mapPlaceInfo.getPositionName();
        }
        mReminder.isUpdated = false;
        setDefaultTime();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the toolbar, padding and rows from the current mReminder, so setPlaceInfo must
        // run before the view is created for its values to show.
        View contentView = inflater.inflate(R.layout.
                intelligent_setting, null);
        mHwToolBar = contentView.findViewById(R.id.toolbar_container_intelligent);
        mScrollView = contentView.findViewById(R.id.scrollview_intelligent);

        mHwToolBar.setTitle(mActivity.getResources().getString(R.string.
                intelligent_out_remind));

        mActivity.setActionBar(mHwToolBar);
        ActionBarUtils.configureActionBar(mActivity, false);
        ActionBarEx.setStartIcon(mActivity.getActionBar(), mHwToolBar, true,
                mActivity.getResources().getDrawable(R.drawable.ic_public_back), mStartActionBarListener);
        // On devices that need side padding, the scroll content gets equal left and right insets.
        // onConfigurationChanged repeats this after rotation or resizing.
        if (getActivity() != null && NotepadUtils.needSidePadding(getActivity())) {
            mScrollView.setPadding(NotepadUtils.getSidePadding(getContext()), 0,
                    NotepadUtils.getSidePadding(getContext()), 0);
        }

        mTargetPositionSet = contentView.findViewById(R.id.selector_group);
        mTargetTimeSet = contentView.findViewById(R.id.need_time);
        mTargetPosition = contentView.findViewById(R.id.target_positon);
        mNeedGoThereTime = contentView.findViewById(R.id.time_display);
        // The save icon is shown only once an address exists, so a reminder without a place cannot
        // be returned.
        if (TextUtils.isEmpty(mReminder.formattedAddress)) {
            ActionBarEx.setEndIcon(mActivity.getActionBar(), mHwToolBar, false,
                    null, mEndActionBarListener);
            mTargetPosition.setText(mActivity.getResources().getString(R.string.no_place_select));
        } else {
            mTargetPosition.setText(mReminder.formattedAddress);
            ActionBarEx.setEndIcon(mActivity.getActionBar(), mHwToolBar, true,
                    null, mEndActionBarListener);
        }
        AppLog.i(TAG, "mPlaceInfo = " + mReminder);
        setNeedGoThereTimeText(mReminder.startTime);
        mTargetPositionSet.setOnClickListener(this);
        mTargetTimeSet.setOnClickListener(this);
        return contentView;
    }

    /**
     * First shows the full date-and-time text. Once the next layout pass has measured it, wrapping
     * beyond one line switches the text to the two-line form. The listener removes itself, so each
     * call checks exactly one layout.
     */
    private void setNeedGoThereTimeText(final long time) {
        mNeedGoThereTime.setText(setTimeDisplay(time));
        mNeedGoThereTime.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        mNeedGoThereTime.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (mNeedGoThereTime.getLineCount() > NEED_GO_THERE_TIME_LINE_COUNT_DEFAULT) {
                            mNeedGoThereTime.setText(setOnlyDateDisplay(time) + ENTER
                                    + setOnlyTimeDisplay(time));
                        }
                    }
                });
    }

    /**
     * A startTime of 0 is treated as unset.
     */
    private void setDefaultTime() {
        if (mReminder.startTime == 0L) {
            mReminder.startTime = RemindUtils.giveDefaultTime();
        }
    }

    /**
     * Builds date, year and time flags, adding 24-hour format when the system uses it. A startTime
     * of 0 is formatted as the current time without being stored in the reminder.
     */
    final String setTimeDisplay(long startTime) {
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME;
        if (DateFormat.is24HourFormat(mActivity)) {
            flags = flags | DateUtils.FORMAT_24HOUR;
        }
        if (startTime == 0L) {
            return NotePadDateUtils.formatDateTime(mActivity,
                    System.currentTimeMillis(), flags);

        }
        return NotePadDateUtils.formatDateTime(mActivity, startTime, flags);
    }

    /**
     * Date-and-year half of the two-line form. It applies the same 0-means-now rule as
     * setTimeDisplay.
     */
    final String setOnlyDateDisplay(long startTime) {
        int flags = DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_YEAR;
        if (DateFormat.is24HourFormat(mActivity)) {
            flags = flags | DateUtils.FORMAT_24HOUR;
        }
        if (startTime == 0L) {
            return NotePadDateUtils.formatDateTime(mActivity,
                    System.currentTimeMillis(), flags);

        }
        return NotePadDateUtils.formatDateTime(mActivity, startTime, flags);
    }

    /**
     * Time half of the two-line form. A startTime of 0 again shows the current time.
     */
    final String setOnlyTimeDisplay(long startTime) {
        int flags = DateUtils.FORMAT_SHOW_TIME;
        if (DateFormat.is24HourFormat(mActivity)) {
            flags = flags | DateUtils.FORMAT_24HOUR;
        }
        if (startTime == 0L) {
            return NotePadDateUtils.formatDateTime(mActivity,
                    System.currentTimeMillis(), flags);
        }
        return NotePadDateUtils.formatDateTime(mActivity, startTime, flags);
    }

    @Override
    public void onClick(View view) {
        // Place row: a stored agreement status of 1 means the user has agreed. Any other value (0
        // if never asked, 2 if declined) shows the dialog again on every tap.
        if (view.getId() == mTargetPositionSet.getId()) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("common",
                    Context.MODE_PRIVATE);
            int status = sharedPreferences.getInt("to_place_agreement", 0);
            if (status != 1) {
                showRequestNetworkPermissionDialog();
            } else {
                postTargetPositionSet();
            }
        } else if (view.getId() == mTargetTimeSet.getId()) {
            // Time row: opens the calendar app's advanced date picker preset to the current
            // startTime, with lunar mode off. The chosen value returns in onActivityResult under
            // SET_TIME_REQUEST.
            if (mIsFirstClick) {
                AdjustTimeUtils chosenTime = new AdjustTimeUtils();
                chosenTime.set(mReminder.startTime);
                Intent intent = new Intent();
                intent.setPackage("com.android.calendar");
                intent.setAction("huawei.intent.action.AdvancedDatePickerActivity");
                intent.setType("date.picher.activity/time");
                Bundle bundle = new Bundle();
                RemindUtils.putTimeToCalendar(bundle, chosenTime);
                bundle.putBoolean("is_lunar_time", false);
                intent.putExtra("date_data", bundle);
                startActivityForResult(intent, SET_TIME_REQUEST);
                mIsFirstClick = false;
            } else {
                AppLog.w(TAG, "onClick --> isFirstClick = " + mIsFirstClick);
            }

        }
    }

    /**
     * Agreement dialog. Its message embeds the privacy title as a clickable blue link. It cannot
     * be dismissed by tapping outside or pressing back, so the user must choose a button.
     */
    private void showRequestNetworkPermissionDialog() {
        AppLog.i(TAG, "showRequestNetworkPermissionDialog ");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogview = layoutInflater.inflate(R.layout.dialog_service_notice, null, false);
        Resources resources = getResources();
        String blueText = resources.getString(R.string.location_service_privacy_title);
        String allText = resources.getString(R.string.question_service_notice_location, blueText);
        // Locates the embedded title inside the formatted message so that only that stretch of
        // text gets the link span.
        int subString = allText.indexOf(blueText);
        SpannableStringBuilder ssb = new SpannableStringBuilder(allText);
        if (subString + blueText.length() <= allText.length()) {
            ssb.setSpan(serviceClickableSpan, subString, subString + blueText.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        TextView question = dialogview.findViewById(R.id.question);
        question.setMovementMethod(LinkHighlightMovementMethod.getInstance(getContext()));
        question.setText(ssb);

        builder.setTitle(getString(R.string.settings_service_notice_location))
                .setView(dialogview)
                .setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining stores 2. The next tap on the place row therefore asks
                                // again instead of opening the picker.
                                getContext().getSharedPreferences("common", Context.MODE_PRIVATE).edit()
                                        .putInt("to_place_agreement", 2).apply();
                            }
                        })
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Agreeing stores status 1 and the time of agreement, then
                                // continues straight on to the permission check and the place
                                // picker.
                                getContext().getSharedPreferences("common", Context.MODE_PRIVATE).edit()
                                        .putInt("to_place_agreement", 1).apply();
                                getContext().getSharedPreferences("common", Context.MODE_PRIVATE).edit()
                                        .putLong("to_place_agreement_time", System.currentTimeMillis()).apply();
                                postTargetPositionSet();
                            }
                        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * When the permission call returns true, the place picker starts at once. Otherwise
     * onRequestPermissionsResult continues the flow under code 102. The picker gets a new Reminder
     * built from mReminder with type 3.
     */
    final void postTargetPositionSet() {
        if (PermissionUtils.requestPermissionFromFragment(this,
                "android.permission.ACCESS_FINE_LOCATION", 102)) {
            Intent intent = new Intent();
            intent.setClass(mActivity.getBaseContext(), LocationSetupActivity.class);
            Reminder reminder = new Reminder(mReminder);
            reminder.type = 3;
            intent.putExtra("current_reminder", reminder);
            startActivityForResult(intent, SET_PLACE_REQUEST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset before the null check, so the date picker can be opened again even when it returns
        // no data.
        mIsFirstClick = true;
        if (data == null) {
            return;
        }
        Reminder reminder = data.getParcelableExtra("current_reminder");
        // Time result. A chosen time that is not later than the current time is rejected with a
        // toast, and the previous time is redisplayed. For example, picking 09:00 while it is
        // 10:00 gives currentTime >= startTime, so mReminder.startTime is left unchanged.
        if (requestCode == SET_TIME_REQUEST && resultCode == 1204) {
            AdjustTimeUtils setBackChosenTime = new AdjustTimeUtils();
            RemindUtils.setBackTimeFromCalendar(data, setBackChosenTime);
            long startTime = setBackChosenTime.getTimeInMillis();
            long currentTime = setBackChosenTime.getCurrentMillis();
            if (currentTime >= startTime) {
                tips();
                setNeedGoThereTimeText(mReminder.startTime);
            } else {
                setNeedGoThereTimeText(startTime);
                mReminder.startTime = startTime;
            }
            NotePadReporter.reportIntelligentReminderSetTime(getActivity());
        }
        // Place result. A null reminder in the data clears the coordinates to 0 and the address to
        // empty, yet the save icon is still enabled.
        if (requestCode == SET_PLACE_REQUEST && resultCode == Activity.RESULT_OK) {
            mReminder.latitude = reminder == null ?  0 : reminder.latitude;
            mReminder.longitude = reminder == null ?  0 : reminder.longitude;
            mReminder.radius = reminder == null ?  0 : reminder.radius;
            mReminder.formattedAddress = reminder == null ?  "" : reminder.formattedAddress;
            ActionBarEx.setEndIcon(mActivity.getActionBar(), mHwToolBar, true,
                    null, mEndActionBarListener);
            mTargetPosition.setText(reminder == null ?  "" : reminder.formattedAddress);
            NotePadReporter.reportIntelligentReminderSetLocation(getActivity());
        }
    }

    //Tip the user that the reminder time cannot be earlier than the current time
    private void tips() {
        // Short toast with the reminder-time warning string.
        Toast.makeText(getActivity(), R.string.notpad_time_setting_reminder, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Captures the host activity before any view or listener in this class uses it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * After a configuration change, measures the full one-line text. On each layout change it
     * shows the one-line form if the text fits the view's width, and the two-line form otherwise.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final float measureText = mNeedGoThereTime.getPaint().measureText(setTimeDisplay(mReminder.startTime));
        mNeedGoThereTime.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            int timeWidth = 0;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // Tracks the view's current width. The measured text width stays fixed at the
                // value taken when the configuration changed.
                timeWidth = (timeWidth == v.getWidth())? timeWidth : v.getWidth();
                if ((int) measureText > timeWidth) {
                    mNeedGoThereTime.setText(setOnlyDateDisplay(mReminder.startTime) + ENTER
                            + setOnlyTimeDisplay(mReminder.startTime));
                } else {
                    mNeedGoThereTime.setText(setTimeDisplay(mReminder.startTime));
                }
            }
        });
        if (getActivity() != null && NotepadUtils.needSidePadding(getActivity())) {
            mScrollView.setPadding(NotepadUtils.getSidePadding(getContext()),
                    0, NotepadUtils.getSidePadding(getContext()), 0);
        }
    }

    /**
     * An empty permissions array is ignored. Code 102 matches the request made in
     * postTargetPositionSet.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        AppLog.d(TAG, "onRequestPermissionsResult requestCode = " + requestCode);
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        switch (requestCode) {
            case 102:
                PermissionUtils.handleRequestResult(getActivity(), permissions, grantResults,
                        new PermissionGrantedListener() {
                            @Override
                            public void onPermissionGranted(String permission) {
                                Intent intent = new Intent();
                                intent.setClass(mActivity.getBaseContext(), LocationSetupActivity.class);
                                Reminder reminder = new Reminder(mReminder);
                                reminder.type = 3;
                                intent.putExtra("current_reminder", reminder);
                                startActivityForResult(intent, SET_PLACE_REQUEST);
                            }
                        });
                break;
            default:
                break;
        }
    }
}
