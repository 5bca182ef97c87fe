/*
 * Lets the user pick an app to handle an intent and reports the choice through ChooserSelection.
 * show queries matching activities, then either toasts, picks the single match directly, or lists
 * distinct package names in a dialog. Each choice goes to intentSelected, which builds a
 * package-targeted copy of the intent for the callback; cancelling the dialog calls
 * onNothingSelected.
 */
package com.valrenex.library.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.valrenex.library.ui.R;
import com.valrenex.library.ui.adapter.ChooserArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MBCreateChooser implements DialogInterface.OnCancelListener {

    private final Intent intent;
    private final Context context;
    private final ChooserSelection callback;

    private int titleTextResource;
    private int noAppsTextResource;

    public MBCreateChooser(Context context, Intent intent, ChooserSelection callback) {
        this.context = context;
        this.intent = intent;
        this.callback = callback;
        this.titleTextResource = R.string.ui_choose_app;
        this.noAppsTextResource = R.string.ui_no_app_installed;
    }

    /**
     * Setters return this for chaining and only take effect if called before show.
     */
    public MBCreateChooser setTitleTextResource(int titleTextResource) {
        this.titleTextResource = titleTextResource;
        return this;
    }

    public MBCreateChooser setNoAppsTextResource(int noAppsTextResource) {
        this.noAppsTextResource = noAppsTextResource;
        return this;
    }

    /**
     * Create and make the chooser visible.
     */
    public void show() {
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(intent, 0);

        // Only the dialog path can end in onNothingSelected; with no matches the callback is not
        // called at all.
        switch (resInfos.size()) {
            case 0:
                Toast.makeText(context, noAppsTextResource, Toast.LENGTH_LONG).show();
                break;
            case 1:
                this.intentSelected(resInfos.get(0).activityInfo.packageName, this.intent);
                break;
            default:
                // Keyed by package name so several matching activities from one app collapse into
                // one entry; e.g. three activities across two packages give two rows. Row order
                // follows the map's iteration, not the query result.
                HashMap<String, String> packageMap = new HashMap<>();
                for (ResolveInfo resInfo : resInfos) {
                    packageMap.put(resInfo.activityInfo.packageName, resInfo.activityInfo.packageName);
                }
                final ArrayList<String> packages = new ArrayList<String>(packageMap.values());

                final ArrayAdapter<String> adapter = new ChooserArrayAdapter(
                        context,
                        android.R.layout.select_dialog_item,
                        android.R.id.text1,
                        packages);

                new AlertDialog.Builder(context)
                        .setTitle(titleTextResource)
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // The clicked index maps into the same list the adapter shows.
                                intentSelected(packages.get(item), intent);
                                dialog.dismiss();
                            }
                        }).setCancelable(true)
                        .setOnCancelListener(this)
                        .show();
                break;
        }
    }

    /**
     * Fires when the dialog is cancelled, not on the dismiss after a click, so a selection never
     * also reports nothing selected.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onNothingSelected();
        }
    }

    private void intentSelected(String packageName, Intent after) {
        if (this.callback != null) {
            // Only type, action and extras are copied; the data URI, categories and flags of the
            // original intent are dropped.
            Intent intent = new Intent();
            intent.setType(after.getType());
            intent.setAction(after.getAction());
            if (after.getExtras() != null) {
                intent.putExtras(after.getExtras());
            }
            intent.setPackage(packageName);

            this.callback.onItemSelected(intent);
        }
    }

    public interface ChooserSelection {

        void onItemSelected(Intent itemSelected);

        void onNothingSelected();
    }

}
