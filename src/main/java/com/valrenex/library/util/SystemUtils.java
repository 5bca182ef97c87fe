/*
 * Groups two stateless Android helpers: one hides the keyboard for the activity's focused view,
 * the other asks the PackageManager whether a package is present.
 */
package com.valrenex.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SystemUtils {

    /**
     * Hides the soft keyboard of the view that has focus; does nothing when no view has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's window token tells the input method which window to hide it from;
            // flags 0 sets no special hide conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            // Only the outcome is used: getPackageInfo returns for an installed package and throws
            // NameNotFoundException otherwise.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private SystemUtils() {
    }
}
