// Stand-in for the phone maker's huawei.android.widget.SwipeAdapterInterface (outside code not
// served by any registry): what a swipe manager needs from the list adapter.
package huawei.android.widget;

public interface SwipeAdapterInterface {
    /** Id of the SwipeLayout inside the row view at this position. */
    int getSwipeLayoutResourceId(int position);

    void notifyDatasetChanged();
}
