// Stand-in for the support library's MultiDexApplication: a plain Application (one dex is enough here).
package android.support.multidex;

import android.app.Application;

/**
 * Unlike the library class, this installs no secondary dex files in attachBaseContext.
 */
public class MultiDexApplication extends Application {
}
