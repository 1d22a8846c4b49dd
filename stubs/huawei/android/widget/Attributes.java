// Stand-in for the phone maker's huawei.android.widget.Attributes (outside code not served by any
// registry): the swipe list modes.
package huawei.android.widget;

public class Attributes {
    /** Single: at most one row is open at a time. Multiple: any number of rows can be open. */
    public enum Mode {
        Single, Multiple
    }
}
