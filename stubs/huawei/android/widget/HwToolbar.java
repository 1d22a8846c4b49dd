// Stand-in for the phone maker's huawei.android.widget.HwToolbar (outside code not served by any
// registry): a platform Toolbar that can also show an icon button at its end and remembers whether
// its menu is forced into a split toolbar.
package huawei.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toolbar;

public class HwToolbar extends Toolbar {
    private ImageButton endButton;
    private boolean splitToolbarForce;

    public HwToolbar(Context context) {
        super(context);
    }

    public HwToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows or hides the start (navigation) icon; a null icon keeps the current or default one. */
    public void setStartIcon(boolean show, Drawable icon, View.OnClickListener listener) {
        if (!show) {
            setNavigationIcon((Drawable) null);
            setNavigationOnClickListener(null);
            return;
        }
        if (icon != null) {
            setNavigationIcon(icon);
        } else if (getNavigationIcon() == null) {
            setNavigationIcon(defaultIcon("ic_public_back", android.R.drawable.ic_menu_revert));
        }
        setNavigationOnClickListener(listener);
    }

    /** Shows or hides the end icon button; a null icon keeps the current or default one. */
    public void setEndIcon(boolean show, Drawable icon, View.OnClickListener listener) {
        if (!show) {
            if (endButton != null) {
                endButton.setVisibility(View.GONE);
                endButton.setOnClickListener(null);
            }
            return;
        }
        if (endButton == null) {
            endButton = new ImageButton(getContext(), null, android.R.attr.borderlessButtonStyle);
            LayoutParams lp = generateDefaultLayoutParams();
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            addView(endButton, lp);
        }
        if (icon != null) {
            endButton.setImageDrawable(icon);
        } else if (endButton.getDrawable() == null) {
            endButton.setImageDrawable(defaultIcon("ic_public_ok", android.R.drawable.ic_menu_save));
        }
        endButton.setOnClickListener(listener);
        endButton.setVisibility(View.VISIBLE);
    }

    public View getEndIconView() {
        return endButton;
    }

    public void setSplitToolbarForce(boolean force) {
        splitToolbarForce = force;
    }

    public boolean isSplitToolbarForce() {
        return splitToolbarForce;
    }

    private Drawable defaultIcon(String appName, int platformId) {
        Context context = getContext();
        int id = context.getResources().getIdentifier(appName, "drawable", context.getPackageName());
        return context.getDrawable(id != 0 ? id : platformId);
    }
}
