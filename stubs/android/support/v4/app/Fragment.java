// Stand-in for the support library's Fragment: a plain object whose view the pager creates once,
// with its activity set.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * No lifecycle: only onCreateView ever runs, unlike the support Fragment.
 */
public class Fragment {
    private Activity activity;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    void attach(Activity activity) {
        this.activity = activity;
    }
}
