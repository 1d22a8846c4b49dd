/*
 * Shows the location service privacy statement as a series of text views filled from string
 * resources. onCreate sets up the toolbar with a back button and adds left notch padding when the
 * display is rotated 90 degrees. It then formats each paragraph, some with numeric or date
 * arguments. Paragraphs that name other documents go through setClickableText, which wraps each
 * named phrase in a UrlClickableSpan for the matching URL and installs the shared highlight
 * movement method. onConfigurationChanged re-checks the notch conditions so the padding follows
 * rotation.
 */
package com.example.android.notepad.settings.serviceSettings;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Surface;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.android.notepad.BaseActionbarActivity;
import com.example.android.notepad.R;
import com.example.android.notepad.device.DeviceUtils;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.ActionBarUtils;
import com.example.android.notepad.util.NotepadUtils;

import huawei.android.widget.HwToolbar;

import java.text.ParseException;
import java.util.TimeZone;

public class LocationAndPrivacyStatementActivity extends BaseActionbarActivity {
    /**
     * Format argument of the thirtieth statement paragraph.
     */
    private static final int AY_DAY = 3;

    /**
     * Format argument of the tenth statement paragraph.
     */
    private static final int HALF_YEAR = 14;

    private static final String TAG = "LocationAndPrivacyStatementActivity";

    private ScrollView mScrollView;

    private HwToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_service);
        mScrollView = findViewById(R.id.scroll_view);

        // setup toolbar
        toolbar = findViewById(R.id.hwtoolbar);
        setActionBar(toolbar);
        ActionBarUtils.setupActionBar(this, false);
        toolbar.setTitle(R.string.location_service_privacy_title);
        Drawable navibackBg = getResources().getDrawable(R.drawable.ic_public_back);
        toolbar.setNavigationIcon(navibackBg);
        // The back arrow calls onBackPressed through PrivacyBackClickListener.
        toolbar.setNavigationOnClickListener(new PrivacyBackClickListener(this));
        // All four checks must hold before the left padding is set to the notch padding: a notch
        // exists, notch display is allowed, it is enabled, and rotation is 90 degrees. Otherwise
        // the layout's own padding is kept.
        if (DeviceUtils.hasNotchInScreen()
                && DeviceUtils.isNotchAllowed(this)
                && NotepadUtils.isNotchEnabled(this)
                && DeviceUtils.getDisplayRotation(this) == Surface.ROTATION_90) {
            mScrollView.setPadding(NotepadUtils.getNotchPadding(this), 0, 0, 0);
        }
        getWindow().setStatusBarColor(getResources().getColor(R.color.note_status_bar_bg));

        // set contact_us link in content_four
        Resources resources = getResources();
        TextView fourthContent = findViewById(R.id.loaction_content_forth);
        String contactContent = resources.getString(R.string.links_contact_us);
        // The link phrase is inserted as a format argument, so setClickableText can find it again
        // by searching the finished text.
        String fothContent = resources.getString(R.string.local_priv_statement_content_fourth,
                "400-555-0100 / 800-555-0100", contactContent);
        String contactUrl = resources.getString(R.string.contact_us_url);
        // links and urls are parallel arrays: the phrase at position i opens the URL at position
        // i.
        setClickableText(fothContent, new String[]{contactContent},
                new String[]{contactUrl}, fourthContent);
        // set question link in content_five
        TextView fifthContent = findViewById(R.id.loaction_content_fifth);
        String questionContent = resources.getString(R.string.links_privacy_questions);
        String fifthConentStr = resources.getString(R.string.local_priv_statement_content_fifth,
                questionContent);
        String questionUrl = resources.getString(R.string.privacy_questions_url);
        setClickableText(fifthConentStr, new String[]{questionContent},
                new String[]{questionUrl}, fifthContent);
        // set content_ten
        TextView tenthContent = findViewById(R.id.loaction_content_tenth);
        String tenthContentString = resources.getString(R.string.local_priv_statement_content_tenth,
                HALF_YEAR);
        tenthContent.setText(tenthContentString);

        // set content_thirty
        TextView thirtyContent = findViewById(R.id.location_content_thirty);
        String thirtyContentString = resources.getString(
                R.string.local_priv_statement_content_thirty, AY_DAY);
        thirtyContent.setText(thirtyContentString);

        // set content_thirty_forth: statement date
        TextView thirtyForthContent = findViewById(R.id.location_content_thirty_forth);
        // A ParseException is only logged, and this view is then left without its text being set
        // here.
        try {
            String thirtyForthContenString = resources.getString(
                    R.string.local_priv_statement_content_thirty_forth,
                    NotepadUtils.parseDate(this, TimeZone.getDefault(), "2018" + "\u5E74" + "9"
                            + "\u6708" + "25" + "\u65E5").toString());
            thirtyForthContent.setText(thirtyForthContenString);
        } catch (ParseException e) {
            AppLog.debug(TAG, "format is wrong");
        }

        // set nineteenth_content: service item and publish links
        TextView nineteenthContent = findViewById(R.id.location_content_nineteenth);
        String serviceString = resources.getString(R.string.links_serviceitem);
        String publishString = resources.getString(R.string.links_publish);
        String ninethContentString = resources.getString(
                R.string.local_priv_statement_content_nineteenth,
                serviceString, publishString);
        String serviceUrl = resources.getString(R.string.serviceitem_url);
        String publishUrl = resources.getString(R.string.publish_url);
        // Two phrases in one paragraph: serviceString links to serviceUrl and publishString links
        // to publishUrl.
        setClickableText(ninethContentString, new String[]{serviceString, publishString},
                new String[]{serviceUrl, publishUrl}, nineteenthContent);

        // set 35th: statement
        TextView thirtyFifthContent = findViewById(R.id.location_content_thirty_fifth);
        String statementContent = resources.getString(R.string.links_statement);
        String statementConentString = resources.getString(
                R.string.local_priv_statement_content_thirty_fifth, statementContent);
        String statementUrl = resources.getString(R.string.statement_url);
        setClickableText(statementConentString, new String[]{statementContent},
                new String[]{statementUrl}, thirtyFifthContent);
    }

    /**
     * setClickableText
     *
     * @param content The text with link
     * @param links   The string content of link in the text
     * @param urls    the urls for the link content
     * @param target  the content target
     */
    private void setClickableText(String content, String[] links, String[] urls, TextView target) {
        // A null content or target makes this a no-op. Null entries in links or urls are skipped
        // one by one, and extra entries in the longer array are ignored.
        if (content == null || target == null) {
            return;
        }
        SpannableString ss = new SpannableString(content);
        for (int index = 0; index < links.length && index < urls.length; index++) {
            if (links[index] == null || urls[index] == null) {
                continue;
            }
            // indexOf finds only the first occurrence, so a repeated phrase is linked once, and a
            // missing phrase (-1) gets no span. For example, a 10-char link at index 10 spans
            // offsets 10 to 20.
            int start = content.indexOf(links[index]);
            if (start >= 0 && start + links[index].length() <= content.length()) {
                // The span keeps the whole urls array plus this index and looks up the URL only
                // when clicked.
                ss.setSpan(new UrlClickableSpan(this, urls, index), start,
                        start + links[index].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Without a movement method the TextView does not pass touches to its ClickableSpans, so
        // the links would not react.
        target.setMovementMethod(LinkHighlightMovementMethod.getInstance(this));
        target.setText(ss);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Unlike onCreate, this also resets the padding to zero on a notched device when the other
        // conditions stop holding, for example after rotating away from 90 degrees.
        if (DeviceUtils.hasNotchInScreen() && DeviceUtils.isNotchAllowed(this)) {
            if (NotepadUtils.isNotchEnabled(this) && DeviceUtils.getDisplayRotation(this)
                    == Surface.ROTATION_90) {
                mScrollView.setPadding(NotepadUtils.getNotchPadding(this), 0, 0, 0);
            } else {
                mScrollView.setPadding(0, 0, 0, 0);
            }
        }
    }
}
