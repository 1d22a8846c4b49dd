package com.example.android.notepad;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: puts notes in through NotePadProvider, starts an activity and reads the texts it shows.
 */
final class ScreenText {
    static final Uri NOTES_URI = Uri.parse("content://com.google.provider.NotePad/notes");

    private ScreenText() {
    }

    static Uri insertNote(Context context, String title, String content) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("content", content);
        return context.getContentResolver().insert(NOTES_URI, values);
    }

    /**
     * Runs the main looper and the background loaders until the screen holds the wanted text or
     * the time runs out.
     */
    static <T extends Activity> T start(Class<T> type, String waitFor) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        T activity = controller.get();
        for (int i = 0; i < 100 && (waitFor == null || !texts(activity).contains(waitFor)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        if (activity.getActionBar() != null && activity.getActionBar().getTitle() != null) {
            out.add(activity.getActionBar().getTitle().toString());
        }
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
