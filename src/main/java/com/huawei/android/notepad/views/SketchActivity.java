/*
 * Hosts the sketch screen. On creation it checks the storage read permission: if it is granted, or
 * NotepadUtils says to skip the request, it builds the views at once. Otherwise it asks for both
 * storage permissions and builds the views when the result returns, whatever it is. initViews lays
 * the content out between the status and navigation bars, shows either a blurred background built
 * by BlurBitmapThread or a default drawable, and registers a close-system-dialogs receiver. Sketch
 * state for the Home key is kept in the "sketch" preferences.
 */
package com.huawei.android.notepad.views;

import android.app.Activity;
import android.app.Fragment;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.android.notepad.R;
import com.example.android.notepad.SketchFragment;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotepadUtils;

public class SketchActivity extends Activity {

    /**
     * Written by BlurBitmapThread off the UI thread and read by BlurResultPoster on it.
     */
    Bitmap blurredBitmap;

    /**
     * Created in initViews and unregistered in onDestroy; it stays null while views were never
     * built, e.g. when no permission result has arrived.
     */
    private CloseSystemDialogsReceiver closeDialogsReceiver = null;

    ImageView backgroundView;

    /**
     * True only when storage read permission is held; it decides between the blurred background
     * and the default image.
     */
    private boolean hasStoragePermission = false;

    /**
     * Only the first entry is checked on create, but both are requested together.
     */
    private static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.i("SketchActivity", " onCreate ");
        NotePadReporter.reportNoteSketchEnter(this);
        // 0 is PackageManager.PERMISSION_GRANTED, the same value compared against in the result
        // callback.
        boolean granted = android.support.v4.app.ActivityCompat.checkSelfPermission(this, storagePermissions[0]) == 0;
        if (granted) {
            hasStoragePermission = true;
            initViews();
        } else if (NotepadUtils.shouldSkipPermissionRequest(this)) {
            initViews();
        } else {
            android.support.v4.app.ActivityCompat.requestPermissions(this, storagePermissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hasStoragePermission = true;
            }
            // Views are built whether or not the grant succeeded; only a grant in the first slot
            // enables the blurred background.
            initViews();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initViews() {
        setContentView(R.layout.sketch_activity);
        Window window = getWindow();
        window.clearFlags(201326592);
        window.getDecorView().setSystemUiVisibility(1792);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        window.addFlags(6815744);
        backgroundView = (ImageView) findViewById(R.id.image_bg);
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.content_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        Resources resourceUnused = null;
        Resources resource = getResources();
        // The root layout is inset by the navigation bar height at the bottom and the status bar
        // height at the top, both read from the platform's dimension resources.
        int navBarHeight = resource.getDimensionPixelSize(resource.getIdentifier("navigation_bar_height", "dimen",
                "android"));
        params.bottomMargin = navBarHeight;
        int topMargin = 0;
        int identifier = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        // A missing status bar dimension leaves the top margin at 0.
        if (identifier > 0) {
            topMargin = getApplicationContext().getResources().getDimensionPixelSize(identifier);
        }
        params.topMargin = topMargin;
        rootLayout.setLayoutParams(params);
        // Blurring runs on its own thread and its result is shown later from the UI thread;
        // without permission, the default drawable is set at once.
        if (hasStoragePermission) {
            new BlurBitmapThread(this).start();
        } else {
            backgroundView.setImageResource(R.drawable.sketch_background_default);
        }
        // Registered here rather than in onCreate, so the receiver exists only once the views were
        // built.
        this.closeDialogsReceiver = new CloseSystemDialogsReceiver(this);
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(this.closeDialogsReceiver, filter, 1);
    }

    private Fragment findSketchFragment() {
        return getFragmentManager().findFragmentById(R.id.sketchfragment);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through the fragment's dialog only when it holds a bitmap;
        // with none it finishes directly, and without a SketchFragment the default back handling
        // applies.
        if (findSketchFragment() != null && (findSketchFragment() instanceof SketchFragment)) {
            SketchFragment fragment = (SketchFragment) findSketchFragment();
            if (fragment.getBitmap() != null) {
                fragment.createBackDialog().show();
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity whose initViews never ran.
        if (this.closeDialogsReceiver != null) {
            unregisterReceiver(this.closeDialogsReceiver);
        }
        super.onDestroy();
    }

    /**
     * Saves when the Home key is pressed: it sets the "flag" preference first, then quits the
     * fragment and stores the returned uuid under "uuid". The cast is unchecked, so a
     * SketchFragment must be present.
     */
    public final void saveOnHomeKey() {
        saveFlag(true);
        AppLog.i("SketchActivity", "homeKeySave");
        String uuid = ((SketchFragment) findSketchFragment()).quitAndSave();
        SharedPreferences sketchPreference = NotepadUtils.getStorageContext(this).getSharedPreferences("sketch", 0);
        SharedPreferences.Editor editor = sketchPreference.edit();
        editor.putString("uuid", uuid);
        // commit writes synchronously, so the uuid is stored before this method returns.
        editor.commit();
    }

    public final void saveFlag(boolean flag) {
        SharedPreferences sketchPreference = NotepadUtils.getStorageContext(this).getSharedPreferences("sketch", 0);
        SharedPreferences.Editor editor = sketchPreference.edit();
        editor.putBoolean("flag", flag);
        editor.commit();
    }

    public final String readSavedValue(String key) {
        SharedPreferences sketchPreference = NotepadUtils.getStorageContext(this).getSharedPreferences("sketch", 0);
        // Returns null for a key that was never stored.
        return sketchPreference.getString(key, null);
    }
}
