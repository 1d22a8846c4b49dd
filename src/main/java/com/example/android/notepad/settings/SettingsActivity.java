/*
 * Builds the settings screen in code: a toolbar, and below it a scrolling column of three rows
 * made by addItem, each with a title, an optional summary and its own click listener. The row
 * views are kept in fields, and contentView is the column that PaddingLayoutListener gets after
 * layout. Each listener class is built with this activity. The quick note row's summary gets a
 * second listener of its own, and each entry to the screen is reported through NotePadReporter.
 */
package com.example.android.notepad.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.R;
import com.example.android.notepad.util.NotePadReporter;

/**
 * The app's settings screen: rows that open the watermark settings, the quick note settings and
 * the service notice. The toolbar's back button acts as the back key.
 */
public class SettingsActivity extends Activity {
    private static final String TAG = "Notes.SettingsSwitchActivity";

    /**
     * Quick note event number for opening it from settings.
     */
    private static final int EVENT_SU_OPEN_FROM_SETTINGS = 208;

    /**
     * The column holding the rows; its padding is dropped once laid out in a streamlined layout
     * without side margins (see PaddingLayoutListener).
     */
    View contentView;

    View watermarkItem;

    View quickNoteItem;

    View serviceNoticeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(R.string.settings_title);
        toolbar.setNavigationIcon(R.drawable.ic_public_back);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout items = new LinearLayout(this);
        items.setOrientation(LinearLayout.VERTICAL);
        // dip turns 24 dp into whole pixels, so at a density of 2.0 this is 48 px on each side,
        // and the top and bottom padding stay 0.
        int padding = dip(this, 24);
        items.setPadding(padding, 0, padding, 0);
        contentView = items;
        watermarkItem = addItem(items, getString(R.string.settings_watermark_title),
                getString(R.string.settings_watermark_switch), new WatermarkClickListener(this));
        // addItem adds the summary as the second child only when it is non-null, so the
        // getChildAt(1) call below depends on the non-null summary passed here. A tap on the
        // summary runs SuOpenClickListener, while a tap on the rest of the row runs
        // QuickNoteClickListener.
        quickNoteItem = addItem(items, getString(R.string.quick_note_switch_title),
                getString(R.string.text_settings_quick_record_2), new QuickNoteClickListener(this));
        ((ViewGroup) quickNoteItem).getChildAt(1).setOnClickListener(new SuOpenClickListener(this));
        // With a null summary, this row holds only its title.
        serviceNoticeItem = addItem(items, getString(R.string.settings_service_notice_title), null,
                new ServiceNoticeClickListener(this));
        // A ScrollView takes a single direct child, so all rows go in through the items column.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(items);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        setActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        // The listener is added once the column is in the content view. A global layout listener
        // is called on every layout pass of the tree, not only the first.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new PaddingLayoutListener(this));
        // This runs on each onCreate, so a recreated activity, for example after a rotation,
        // reports entry again.
        NotePadReporter.reportEnterSettingsSubscription(this);
    }

    /**
     * Builds one row as a vertical layout with 12 dp top and bottom padding, a 16 sp title and,
     * only when summary is non-null, a 13 sp summary. The row is added to parent at full width and
     * returned so its children can be reached later.
     */
    private View addItem(LinearLayout parent, CharSequence title, CharSequence summary,
            View.OnClickListener listener) {
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.VERTICAL);
        int padding = dip(this, 12);
        item.setPadding(0, padding, 0, padding);
        TextView titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setText(title);
        item.addView(titleView);
        if (summary != null) {
            TextView summaryView = new TextView(this);
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            summaryView.setText(summary);
            item.addView(summaryView);
        }
        item.setClickable(true);
        item.setOnClickListener(listener);
        parent.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    /**
     * The phone layout: the rows span the screen, so no side padding is kept for them.
     */
    boolean isStreamlinedLayout() {
        return !HwNotePadApplication.isPad(this);
    }

    /**
     * Reports that quick note was opened from the settings screen.
     */
    void reportSuAccountOpen() {
        com.huawei.b.d.a(getApplicationContext(), EVENT_SU_OPEN_FROM_SETTINGS, "{SU_OPEN: settings}");
    }

    /**
     * The cast drops the fraction: 12 dp at a density of 2.625 is 31.5, which becomes 31 px.
     */
    private static int dip(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
