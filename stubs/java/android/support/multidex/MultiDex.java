/*
 * Stand-in for the support library's MultiDex, which no package registry serves as a jar. On the
 * SDK levels the app runs on, the platform itself loads all of the app's code, so there is
 * nothing to install.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
