// Stand-in for the phone maker's floating action button library resources (huawei.support.design.widget.res.Attr, outside code
// not served by any registry): the theme attributes of the running application, looked up by name.
package huawei.support.design.widget.res;

public final class Attr {
    public static final int hwFloatingActionButtonStyle = ResolvedIds.get("hwFloatingActionButtonStyle", "attr");

    private Attr() {
    }
}
