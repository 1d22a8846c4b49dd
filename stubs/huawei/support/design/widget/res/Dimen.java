// Stand-in for the phone maker's floating action button library resources (huawei.support.design.widget.res.Dimen, outside code
// not served by any registry): the dimensions of the running application, looked up by name.
package huawei.support.design.widget.res;

public final class Dimen {
    public static final int margin_l = ResolvedIds.get("margin_l", "dimen");
    public static final int margin_xl = ResolvedIds.get("margin_xl", "dimen");

    private Dimen() {
    }
}
