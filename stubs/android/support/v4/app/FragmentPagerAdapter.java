// Stand-in for the support library's FragmentPagerAdapter: one fragment per page, its view made
// through the fragment manager.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

/**
 * Not a PagerAdapter, unlike the support class.
 */
public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    /** A page leaves the pager; nothing to release here. */
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /** Creates the view of the page's fragment (called once per page by ViewPager). */
    public View createPageView(ViewGroup container, int position) {
        return fragmentManager.createView(getItem(position), container);
    }
}
