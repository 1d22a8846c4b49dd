// Stand-in for the phone maker's huawei.android.widget.ActionBarEx (outside code not served by any
// registry): static helpers that set the start and end icons of the given action bar, on its
// HwToolbar when one is given.
package huawei.android.widget;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toolbar;

public class ActionBarEx {
    public static void setStartIcon(ActionBar actionBar, Toolbar toolbar, boolean show, Drawable icon,
            View.OnClickListener listener) {
        if (toolbar instanceof HwToolbar) {
            ((HwToolbar) toolbar).setStartIcon(show, icon, listener);
            return;
        }
        if (toolbar != null) {
            toolbar.setNavigationIcon(show ? icon : null);
            toolbar.setNavigationOnClickListener(show ? listener : null);
            return;
        }
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(show);
            if (icon != null) {
                actionBar.setHomeAsUpIndicator(icon);
            }
        }
    }

    public static void setEndIcon(ActionBar actionBar, Toolbar toolbar, boolean show, Drawable icon,
            View.OnClickListener listener) {
        if (toolbar instanceof HwToolbar) {
            ((HwToolbar) toolbar).setEndIcon(show, icon, listener);
        }
    }

    public static void setSplitToolbarForce(Toolbar toolbar, boolean force) {
        if (toolbar instanceof HwToolbar) {
            ((HwToolbar) toolbar).setSplitToolbarForce(force);
        }
    }
}
