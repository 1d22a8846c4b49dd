// Stand-in for the phone maker's huawei.support.v13.widget.IOverScrollDecor (outside code not
// served by any registry): the over-scroll effect attached to a view.
package huawei.support.v13.widget;

import android.view.View;

public interface IOverScrollDecor {
    int STATE_IDLE = 0;
    int STATE_DRAG_START_SIDE = 1;
    int STATE_DRAG_END_SIDE = 2;
    int STATE_BOUNCE_BACK = 3;

    View getView();

    void setOverScrollStateListener(IOverScrollStateListener listener);

    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);

    int getCurrentState();

    void detach();
}
