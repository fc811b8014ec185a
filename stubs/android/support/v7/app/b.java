// Stand-in for the support library's shrunk activity "b": an AppCompatActivity with a toolbar
// action bar and a fragment manager.
package android.support.v7.app;

import android.support.v4.app.l;
import android.support.v7.widget.Toolbar;

public class b extends AppCompatActivity {
    private l fragmentManager;

    /** Sets the toolbar as this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar, or null when the activity has none. */
    public ActionBar h() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /** The fragment manager of this activity (one per activity). */
    public l f() {
        if (fragmentManager == null) {
            fragmentManager = new l(this);
        }
        return fragmentManager;
    }
}
