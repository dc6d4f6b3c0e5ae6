// Stand-in for androidx multidex (not served): a plain Application; one dex file needs nothing more.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {}
