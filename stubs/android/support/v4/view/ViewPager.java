// Stand-in for the support library's ViewPager: a FrameLayout that creates every page's fragment
// view when the adapter is set and shows only the current one (no swiping).
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.o;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private o adapter;
    private View[] pages = new View[0];
    private int currentItem;
    private e listener;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(o adapter) {
        removeAllViews();
        this.adapter = adapter;
        currentItem = 0;
        int count = adapter == null ? 0 : adapter.b();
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
            listener.b(item);
        }
    }

    /** Nothing to do: every page stays alive here anyway. */
    public void setOffscreenPageLimit(int limit) {
    }

    public void setOnPageChangeListener(e listener) {
        this.listener = listener;
    }

    /** Page change listener. */
    public interface e {
        /** Scroll state changed. */
        void a(int state);

        /** Page scrolled. */
        void a(int position, float positionOffset, int positionOffsetPixels);

        /** Page selected. */
        void b(int position);
    }
}
