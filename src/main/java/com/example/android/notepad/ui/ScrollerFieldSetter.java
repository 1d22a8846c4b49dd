/*
 * Privileged action that writes the controller's scroller into a private ViewPager field by
 * reflection. The constructor looks the field up, so a missing field throws NoSuchFieldException
 * to the caller before run is reached. Failures inside run are only logged and leave the pager's
 * own scroller in place.
 */
package com.example.android.notepad.ui;

import android.support.v4.view.ViewPager;
import android.util.Log;

import java.lang.reflect.Field;
import java.security.PrivilegedAction;

/** Replaces the scroller inside the ViewPager through reflection. */
final class ScrollerFieldSetter implements PrivilegedAction<Object> {

    Field field;

    final NavigationViewPagerController owner;

    ScrollerFieldSetter(NavigationViewPagerController owner) throws NoSuchFieldException {
        this.owner = owner;
        field = ViewPager.class.getDeclaredField("Fp");
    }

    @Override
    public final Object run() {
        try {
            field.setAccessible(true);
            field.set(owner.viewPager, owner.scroller);
        } catch (IllegalAccessException | IllegalArgumentException | SecurityException e) {
            Log.i("NavigationViewPager", "IllegalAccessException: " + e);
        }
        return null;
    }
}
