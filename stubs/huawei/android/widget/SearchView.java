// Stand-in for the phone maker's huawei.android.widget.SearchView (outside code not served by any
// registry): a platform SearchView that also hands out its query text field.
package huawei.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The query text field of this search view, or null if it has none. */
    public AutoCompleteTextView getSearchSrcTextView() {
        int id = getContext().getResources().getIdentifier("search_src_text", "id", "android");
        View view = id == 0 ? null : findViewById(id);
        return view instanceof AutoCompleteTextView ? (AutoCompleteTextView) view : findTextView(this);
    }

    private static AutoCompleteTextView findTextView(View view) {
        if (view instanceof AutoCompleteTextView) {
            return (AutoCompleteTextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AutoCompleteTextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
