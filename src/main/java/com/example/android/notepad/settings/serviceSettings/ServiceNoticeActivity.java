/*
 * Service notices screen that shows either an empty view or a preference list, depending on the
 * stored location agreement state. onCreate sets up the toolbar and looks up both containers.
 * onResume re-reads "to_place_agreement" from the private "common" preferences each time the
 * screen comes to the front. A withdrawal made in LocationServiceNoticeActivity is therefore
 * reflected on return.
 */
package com.example.android.notepad.settings.serviceSettings;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.example.android.notepad.BaseActionbarActivity;
import com.example.android.notepad.R;
import com.example.android.notepad.util.ActionBarUtils;

import huawei.android.widget.HwToolbar;

public class ServiceNoticeActivity extends BaseActionbarActivity {
    private HwToolbar toolbar;

    private RelativeLayout emptyLayout;

    private FrameLayout preferenceContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_notice);
        // setup toolbar
        toolbar = findViewById(R.id.hwtoolbar);
        setActionBar(toolbar);
        ActionBarUtils.setupActionBar( this, false);
        Drawable navibackBg =  getResources().getDrawable( R.drawable.ic_public_back);
        toolbar.setNavigationIcon(navibackBg);
        toolbar.setNavigationOnClickListener(new ServiceNoticeBackClickListener(this));
        getWindow().setStatusBarColor(getResources().getColor(R.color.note_status_bar_bg));
        emptyLayout = findViewById(R.id.empty_layout);
        preferenceContainer = findViewById(R.id.preference_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // judge the activity should show the preference or the empty view
        SharedPreferences localPreference = getSharedPreferences("common", 0);
        int onPlaceAgreementPreference = localPreference.getInt("to_place_agreement", 0);
        // Only value 1 shows the list. The default 0 and the 2 written by DisagreeDialogListener
        // both show the empty view.
        if (onPlaceAgreementPreference != 1) {
            emptyLayout.setVisibility(View.VISIBLE);
            preferenceContainer.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            preferenceContainer.setVisibility(View.VISIBLE);
            // A new ServiceNoticeFragment replaces the container's content on each resume while
            // the value is 1, so the list is rebuilt every time.
            ServiceNoticeFragment fragment = new ServiceNoticeFragment();
            getFragmentManager().beginTransaction().replace(R.id.preference_container,
                    fragment).commit();
        }
    }
}
