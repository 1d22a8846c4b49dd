// Stand-in for the phone maker's floating action button library resources (huawei.support.design.widget.res.Anim, outside code
// not served by any registry): the animator resources of the running application, looked up by name.
package huawei.support.design.widget.res;

public final class Anim {
    public static final int fab_open_anim = ResolvedIds.get("fab_open_anim", "animator");
    public static final int fab_close_anim = ResolvedIds.get("fab_close_anim", "animator");
    public static final int fab_item_open_anim = ResolvedIds.get("fab_item_open_anim", "animator");
    public static final int fab_item_close_anim = ResolvedIds.get("fab_item_close_anim", "animator");
    public static final int fab_item_label_open_anim = ResolvedIds.get("fab_item_label_open_anim", "animator");
    public static final int fab_item_label_close_anim = ResolvedIds.get("fab_item_label_close_anim", "animator");

    private Anim() {
    }
}
