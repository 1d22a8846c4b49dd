// Stand-in for the phone maker's floating action button library resources (huawei.support.design.widget.res.Drawable2, outside code
// not served by any registry): the drawables of the running application, looked up by name.
package huawei.support.design.widget.res;

public final class Drawable2 {
    public static final int emui_fab_background = ResolvedIds.get("emui_fab_background", "drawable");

    private Drawable2() {
    }
}
