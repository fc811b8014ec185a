// Stand-in for the support library's ActionBar: forwards to the framework ActionBar it wraps.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Home button enabled. */
    public void a(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    /** Home shown as "up". */
    public void b(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Home shown. */
    public void c(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    /** Title shown. */
    public void d(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    /** Drawable for the "up" indicator. */
    public void b(int resId) {
        bar.setHomeAsUpIndicator(resId);
    }

    /** Title text. */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }
}
