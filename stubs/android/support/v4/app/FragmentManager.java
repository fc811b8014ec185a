// Stand-in for the support library's FragmentManager: belongs to one activity and creates
// fragment views with that activity's inflater.
package android.support.v4.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class FragmentManager {
    private final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The view is made at once, with no transaction or back stack.
     */
    View createView(Fragment fragment, ViewGroup container) {
        fragment.attach(activity);
        return fragment.onCreateView(activity.getLayoutInflater(), container, null);
    }
}
