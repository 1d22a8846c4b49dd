/*
 * Builds a vertical screen in code, with a toolbar on top and a frame below it that fills the
 * rest. QuickNoteSettingsFragment is placed into that frame under a fixed tag. The toolbar is also
 * set as the action bar, and its navigation button goes through the activity's normal back
 * handling.
 */
package com.example.android.notepad.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import com.example.android.notepad.R;

/**
 * Hosts QuickNoteSettingsFragment under a toolbar whose back button closes the screen.
 */
public class QuickNoteSettingsActivity extends Activity {
    private static final String FRAGMENT_TAG = "quick_note_settings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(R.string.quick_note_switch_title);
        toolbar.setNavigationIcon(R.drawable.ic_public_back);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        // The transaction below finds its container by this id in the content view, so the frame
        // needs the id before setContentView and the commit.
        container.setId(R.id.main_frame);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        setActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transaction adds no back stack entry, so the back handling has no fragment
                // to pop and closes the activity.
                onBackPressed();
            }
        });
        // A restored fragment is kept by the fragment manager; only a first start adds one.
        if (getFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            // The tag given here is what the check above finds after a recreation. Using replace
            // leaves this fragment as the only one in the frame.
            getFragmentManager().beginTransaction()
                    .replace(R.id.main_frame, new QuickNoteSettingsFragment(), FRAGMENT_TAG)
                    .commit();
        }
    }
}
