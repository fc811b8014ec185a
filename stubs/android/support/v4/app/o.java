// Stand-in for the support library's shrunk fragment pager adapter "o": one fragment per page,
// its view made through the fragment manager.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

public abstract class o {
    private final l fragmentManager;

    public o(l fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The page's fragment. */
    public abstract Fragment a(int position);

    /** Page count. */
    public abstract int b();

    /** A page leaves the pager; nothing to release here. */
    public void a(ViewGroup container, int position, Object object) {
    }

    /** Creates the view of the page's fragment (called once per page by ViewPager). */
    public View createPageView(ViewGroup container, int position) {
        return fragmentManager.createView(a(position), container);
    }
}
