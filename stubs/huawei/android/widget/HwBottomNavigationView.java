// Stand-in for the phone maker's huawei.android.widget.HwBottomNavigationView (outside code not
// served by any registry): a horizontal bar holding the bottom navigation items.
package huawei.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HwBottomNavigationView extends LinearLayout {
    public HwBottomNavigationView(Context context) {
        this(context, null);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }
}
