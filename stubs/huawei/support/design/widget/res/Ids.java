// Stand-in for the phone maker's floating action button library resources (huawei.support.design.widget.res.Ids, outside code
// not served by any registry): the view ids and tag keys of the running application, looked up by name.
package huawei.support.design.widget.res;

public final class Ids {
    public static final int fab_emui_label = ResolvedIds.get("fab_emui_label", "id");
    public static final int fab_emui_expand_menu_button = ResolvedIds.get("fab_emui_expand_menu_button", "id");

    private Ids() {
    }
}
