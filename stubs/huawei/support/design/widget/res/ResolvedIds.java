// Part of the stand-in for the phone maker's floating action button library resources
// huawei.support.design.widget.res (outside code not served by any registry): looks resource ids
// up by name in the running application, 0 when it has no such resource.
package huawei.support.design.widget.res;

import android.app.ActivityThread;
import android.content.Context;

final class ResolvedIds {
    private ResolvedIds() {
    }

    static int get(String name, String type) {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    static int[] attrs(String... names) {
        int[] ids = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            ids[i] = get(names[i], "attr");
        }
        return ids;
    }
}
