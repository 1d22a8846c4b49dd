// Stand-in for the phone maker's com.huawei.android.widget.SearchViewEx (outside code not served by
// any registry): puts a touch listener on the query text field of a SearchView.
package com.huawei.android.widget;

import android.view.View;
import android.widget.SearchView;

public class SearchViewEx {
    public static void setQueryTextOnTouchListener(SearchView searchView, View.OnTouchListener listener) {
        if (searchView == null) {
            return;
        }
        int id = searchView.getContext().getResources().getIdentifier("search_src_text", "id", "android");
        View queryText = id == 0 ? null : searchView.findViewById(id);
        if (queryText != null) {
            queryText.setOnTouchListener(listener);
        }
    }
}
