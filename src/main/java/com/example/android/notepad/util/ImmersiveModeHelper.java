/*
 * Wraps a platform immersive-mode object, created by reflection for the given activity, and
 * forwards blur and multi-window settings to it through reflective calls. When the field is null,
 * every method does nothing. The enable methods always pass true, while setStatusBarBlurEnable and
 * setMultiWindowModeChanged pass the caller's flag.
 */
package com.example.android.notepad.util;

import android.app.Activity;

import huawei.android.widget.HwBottomNavigationView;
import huawei.android.widget.HwToolbar;

public final class ImmersiveModeHelper {
    /**
     * Holds whatever ReflectHelper.newInstance returned; each method checks it for null before
     * invoking.
     */
    private Object immersiveMode = null;

    public ImmersiveModeHelper(Activity activity) {
        this.immersiveMode = ReflectHelper.newInstance("huawei.android.widget.HwImmersiveMode", activity);
    }

    public final void enableNavigationBarBlur() {
        if (this.immersiveMode != null) {
            // The Class array uses Boolean.TYPE, the primitive boolean, which reflective method
            // lookup treats as distinct from Boolean.class.
            ReflectHelper.invokeMethod(this.immersiveMode, "setNavigationBarBlurEnable", new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(true)});
        }
    }

    public final void setStatusBarBlurEnable(boolean enable) {
        if (this.immersiveMode != null) {
            ReflectHelper.invokeMethod(this.immersiveMode, "setStatusBarBlurEnable", new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(enable)});
        }
    }

    public final void enableHwToolbarBlur(HwToolbar hwToolbar) {
        if (this.immersiveMode != null) {
            // The toolbar argument is declared as HwToolbar.class, so the target method must take
            // exactly that type followed by a primitive boolean.
            ReflectHelper.invokeMethod(this.immersiveMode, "setHwToolbarBlurEnable", new Class[]{HwToolbar.class, Boolean.TYPE}, new Object[]{hwToolbar, Boolean.valueOf(true)});
        }
    }

    public final void enableSpiltViewBlur(HwToolbar hwToolbar) {
        if (this.immersiveMode != null) {
            ReflectHelper.invokeMethod(this.immersiveMode, "setSpiltViewBlurEnable", new Class[]{HwToolbar.class, Boolean.TYPE}, new Object[]{hwToolbar, Boolean.valueOf(true)});
        }
    }

    public final void setMultiWindowModeChanged(boolean enable) {
        if (this.immersiveMode != null) {
            ReflectHelper.invokeMethod(this.immersiveMode, "setMultiWindowModeChanged", new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(enable)});
        }
    }

    public final void setHwBottomNavigationViewBlurEnable(HwBottomNavigationView hwBottomNavigationView) {
        if (this.immersiveMode != null) {
            // As with the toolbar methods, the view is passed with true, so blur is only switched
            // on here.
            ReflectHelper.invokeMethod(this.immersiveMode, "setHwBottomNavigationViewBlurEnable", new Class[]{HwBottomNavigationView.class, Boolean.TYPE}, new Object[]{hwBottomNavigationView, Boolean.valueOf(true)});
        }
    }
}
