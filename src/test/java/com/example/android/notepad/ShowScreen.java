/*
 * Places two notes through the provider, starts NotePadActivity and prints each text ScreenText
 * finds on it. It then lays the window's decor view out at a fixed 1080 by 1920 pixels, draws it
 * into a bitmap and writes that bitmap as a PNG file.
 */
package com.example.android.notepad;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start: puts two example notes in through NotePadProvider, starts the launcher,
 * prints what the screen shows and saves target/screen.png. Run only by name (-Dtest=ShowScreen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowScreen {
    @Test
    public void show() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenText.insertNote(app, "Shopping list", "Text|Shopping list\nMilk and bread");
        ScreenText.insertNote(app, "Meeting notes", "Text|Meeting notes\nAgenda for Monday");
        // The second note's title is what start is given here.
        Activity activity = ScreenText.start(NotePadActivity.class, "Meeting notes");
        System.out.println("== NotePadActivity shows:");
        for (String text : ScreenText.texts(activity)) {
            System.out.println("  " + text);
        }
        View root = activity.getWindow().getDecorView();
        // Measure and layout must come before draw. Without them the decor view keeps a zero size
        // and the bitmap stays blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException when the target directory does not exist.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/screen.png");
    }
}
