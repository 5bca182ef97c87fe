package com.valrenex.library.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valrenex.library.ui.R;
import com.valrenex.library.ui.util.DeviceUtils;

/**
 * A text view that displays the application version from the application's version name and the build flavor.
 */
public class VersionInfoTextView extends TextView {
    private static final String PRODUCTION_FLAVOR = "production";

    public VersionInfoTextView(Context context) {
        super(context);
    }

    public VersionInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VersionInfoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the text of this VersionInfoTextView to display the specified version name and build flavor.
     *
     * @param versionName The version name to display.
     * @param buildFlavor The build flavor to display.
     */
    public void setVersionInfo(String versionName, String buildFlavor) {
        // No build number and no application name.
        setVersionInfo(versionName, buildFlavor, 0, false);
    }

    /**
     * Sets the text of this VersionInfoTextView to display the specified version name and build flavor. The
     * default behavior is to display the device short name and the version. If more information is needed, then
     * you can include the application name and the build number.
     *
     * @param versionName The version name to display.
     * @param buildFlavor The build flavor to display.
     * @param versionCode The version code to display. Set to 0 to omit.
     * @param includeAppName True to include the application name itself, false otherwise.
     */
    public void setVersionInfo(String versionName, String buildFlavor, int versionCode, boolean includeAppName) {
        String versionInfo;
        String appName = null;

        if (includeAppName) {
            try {
                // On failure appName stays null, and the version-only format below is used.
                appName = getContext().getString(R.string.app_name);
            } catch (Exception e) {
                // no-op. If getString() fails, then continue as usual.
            }
        }

        // Zero or negative version codes are omitted. For example, "1.2.0" with 42 becomes "1.2.0
        // (Build 42)".
        if (versionCode > 0) {
            versionName = String.format("%s (Build %d)", versionName, versionCode);
        }

        if (appName != null) {
            // ui_app_version takes the app name and the version; ui_version takes only the
            // version.
            versionInfo = String.format(getContext().getString(R.string.ui_app_version), appName, versionName);
        } else {
            versionInfo = String.format(getContext().getString(R.string.ui_version), versionName);
        }

        // The flavor is appended capitalized unless it is empty or "production" in any case. For
        // example, "staging" adds " - Staging".
        if (!TextUtils.isEmpty(buildFlavor) && !buildFlavor.equalsIgnoreCase(PRODUCTION_FLAVOR)) {
            versionInfo += " - " + Character.toUpperCase(buildFlavor.charAt(0)) + buildFlavor.substring(1);
        }

        // Add device name
        versionInfo += " - " + DeviceUtils.getDeviceName();

        setText(versionInfo);
    }
}
