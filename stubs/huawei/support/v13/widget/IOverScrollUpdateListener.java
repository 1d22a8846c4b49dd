// Stand-in for the phone maker's huawei.support.v13.widget.IOverScrollUpdateListener (outside code
// not served by any registry): hears each over-scroll offset while dragging and bouncing back.
package huawei.support.v13.widget;

public interface IOverScrollUpdateListener {
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
