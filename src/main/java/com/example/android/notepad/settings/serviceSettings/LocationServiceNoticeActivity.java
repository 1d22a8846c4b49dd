/*
 * Shows the location service notice, the time the user agreed to it, a link to the full privacy
 * statement, and a menu action to withdraw consent. onCreate reads the agreement time from the
 * private "common" preferences and formats it into a sentence. The text before and after the
 * privacy title is colored gray, and the title becomes a PrivacyStatementSpan that opens
 * LocationAndPrivacyStatementActivity. The withdraw menu item opens a confirmation dialog whose OK
 * button, DisagreeDialogListener, stores the disagree state and finishes this activity. Notch
 * padding is applied on create and updated on configuration changes.
 */
package com.example.android.notepad.settings.serviceSettings;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.android.notepad.BaseActionbarActivity;
import com.example.android.notepad.R;
import com.example.android.notepad.device.DeviceUtils;
import com.example.android.notepad.util.ActionBarUtils;
import com.example.android.notepad.util.NotepadUtils;

import huawei.android.widget.HwToolbar;

import java.util.TimeZone;

public class LocationServiceNoticeActivity extends BaseActionbarActivity {
    private TextView agreeTimeView;

    private HwToolbar toolbar;

    private ScrollView mScrollView;

    /**
     * Created by a field initializer, before onCreate runs. The span uses the activity only later,
     * when it is drawn or clicked.
     */
    private ClickableSpan privacyStatementSpan = new PrivacyStatementSpan(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_service_notice);
        agreeTimeView = findViewById(R.id.agree_time);
        mScrollView = findViewById(R.id.scroll_view);
        // setup toolbar
        toolbar = findViewById(R.id.hwtoolbar);
        setActionBar(toolbar);
        ActionBarUtils.setupActionBar(this, false);
        toolbar.setTitle(R.string.settings_service_notice_title);
        Drawable navibackBg = getResources().getDrawable(R.drawable.ic_public_back);
        toolbar.setNavigationIcon(navibackBg);
        toolbar.setNavigationOnClickListener(new NoticeBackClickListener(this));
        getWindow().setStatusBarColor(getResources().getColor(R.color.note_status_bar_bg));
        // set agree_time
        if (agreeTimeView != null) {
            // Mode 0 is private mode. A missing "to_place_agreement_time" reads as 0 and is
            // formatted like any other time.
            SharedPreferences localPreference = getSharedPreferences("common", 0);
            long agreeTime = localPreference.getLong("to_place_agreement_time", 0);
            String agreeTimeString = NotepadUtils.formatDate(this, TimeZone.getDefault(),
                    agreeTime).toString();
            Resources resources = getResources();
            String privacyTitle = resources.getString(R.string.location_service_privacy_title);
            String statementContent = resources.getString(
                    R.string.settings_service_notice_agree_time, agreeTimeString, privacyTitle);
            // The title's position splits the sentence into three ranges: gray text before it, the
            // link, and gray text after it. For example, a 30-char sentence with a 10-char title
            // at 20 gives 0-20, 20-30 and an empty 30-30.
            int position = statementContent.indexOf(privacyTitle);
            SpannableStringBuilder spannable = new SpannableStringBuilder(statementContent);
            if (position <= statementContent.length()) {
                spannable.setSpan(new ForegroundColorSpan(
                                resources.getColor(R.color.emui_color_gray_7)), 0, position,
                        SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (position + privacyTitle.length() <= statementContent.length()) {
                spannable.setSpan(privacyStatementSpan, position,
                        position + privacyTitle.length(),
                        SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // This check also passes when the title ends the sentence, which adds an empty gray
            // span at the end.
            if (position + privacyTitle.length()- 1 < statementContent.length()) {
                spannable.setSpan(
                            new ForegroundColorSpan(resources.getColor(R.color.emui_color_gray_7)),
                            position + privacyTitle.length(), statementContent.length(),
                            SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // The shared highlight movement method routes taps on the title to
            // privacyStatementSpan.
            agreeTimeView.setMovementMethod(LinkHighlightMovementMethod.getInstance(this));
            agreeTimeView.setText(spannable);
        }
        if (DeviceUtils.hasNotchInScreen()
                && DeviceUtils.isNotchAllowed(this)
                && NotepadUtils.isNotchEnabled(this)
                && DeviceUtils.getDisplayRotation(this) == Surface.ROTATION_90) {
            mScrollView.setPadding(NotepadUtils.getNotchPadding(this), 0, 0, 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a notched device, the padding is reset to zero once the enabled or rotation condition
        // no longer holds.
        if (DeviceUtils.hasNotchInScreen() && DeviceUtils.isNotchAllowed(this)) {
            if (NotepadUtils.isNotchEnabled(this) && DeviceUtils.getDisplayRotation(this)
                    == Surface.ROTATION_90) {
                mScrollView.setPadding(NotepadUtils.getNotchPadding(this), 0, 0, 0);
            } else {
                mScrollView.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.location_service_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(final int featureId, MenuItem item) {
        // Only the withdraw item opens the dialog. Every item, including this one, still goes to
        // the superclass handler afterwards.
        if (item.getItemId() == R.id.unagree_service) {
            String okString = getString(R.string.Dialog_EditNote_UnsupportedOK);
            // The OK label is wrapped in a ForegroundColorSpan so the button text appears in red.
            SpannableStringBuilder colorOKString = new SpannableStringBuilder(okString);
            colorOKString.setSpan(new ForegroundColorSpan(Color.RED), 0, colorOKString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // pop confirm dialog
            AlertDialog.Builder unargeeDialog = new AlertDialog.Builder(this);
            // The negative button has no listener, so it only dismisses the dialog and leaves the
            // stored agreement unchanged.
            unargeeDialog.setTitle(R.string.settings_service_notice_agree_cancel)
                    .setMessage(R.string.settings_service_notice_agree_cancel_dialog)
                    .setNegativeButton(R.string.Dialog_NoteDetail_DiscardChange, null)
                    .setPositiveButton(colorOKString, new DisagreeDialogListener(this))
                    .create().show();
        }
        return super.onMenuItemSelected(featureId, item);
    }
}
