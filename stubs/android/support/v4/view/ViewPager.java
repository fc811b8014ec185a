// Stand-in for the support library's ViewPager: a FrameLayout that creates every page's fragment
// view when the adapter is set and shows only the current one (no swiping).
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private FragmentPagerAdapter adapter;
    private View[] pages = new View[0];
    private int currentItem;
    private OnPageChangeListener listener;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        removeAllViews();
        this.adapter = adapter;
        currentItem = 0;
        int count = adapter == null ? 0 : adapter.getCount();
        pages = new View[count];
        for (int i = 0; i < count; i++) {
            View page = adapter.createPageView(this, i);
            pages[i] = page;
            if (page != null) {
                page.setVisibility(i == currentItem ? View.VISIBLE : View.GONE);
                addView(page);
            }
        }
    }

    /** Shows the page (clamped to the pages there are) and reports it when it changes. */
    public void setCurrentItem(int item) {
        if (pages.length == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, pages.length - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                pages[i].setVisibility(i == item ? View.VISIBLE : View.GONE);
            }
        }
        if (listener != null) {
            // Only onPageSelected fires here, while the support pager also sends scroll callbacks.
            listener.onPageSelected(item);
        }
    }

    /** Nothing to do: every page stays alive here anyway. */
    public void setOffscreenPageLimit(int limit) {
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }
}
