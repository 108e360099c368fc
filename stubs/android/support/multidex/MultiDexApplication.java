// Stand-in for the support multidex library (its installer fails under Robolectric): a plain Application.
package android.support.multidex;

import android.app.Application;

/**
 * Unlike the library's class, this one installs no secondary dex files on attach.
 */
public class MultiDexApplication extends Application {
}
