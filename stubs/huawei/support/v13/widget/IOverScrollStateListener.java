// Stand-in for the phone maker's huawei.support.v13.widget.IOverScrollStateListener (outside code
// not served by any registry): hears the over-scroll state change (IOverScrollDecor.STATE_*).
package huawei.support.v13.widget;

public interface IOverScrollStateListener {
    void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState);
}
