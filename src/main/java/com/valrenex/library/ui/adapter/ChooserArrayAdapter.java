/*
 * Builds each row through ArrayAdapter's own view creation and recycling, then overwrites the
 * row's TextView with data from the PackageManager. That PackageManager is taken from the
 * constructor's context, and the TextView is found by the id passed in as textViewResourceId.
 */
package com.valrenex.library.ui.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each package name as that app's label and icon; the package name itself when the app
 * isn't found.
 */
public class ChooserArrayAdapter extends ArrayAdapter<String> {

    private final PackageManager mPackageManager;

    private final int mTextViewResourceId;

    public ChooserArrayAdapter(Context context, int resource, int textViewResourceId, List<String> packageNames) {
        super(context, resource, textViewResourceId, packageNames);
        mPackageManager = context.getPackageManager();
        mTextViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and fills the text view with the item's string;
        // the lookup below then replaces that text.
        View view = super.getView(position, convertView, parent);
        // The id must name a TextView inside the row layout, as ArrayAdapter itself also requires.
        TextView textView = (TextView) view.findViewById(mTextViewResourceId);
        String packageName = getItem(position);
        try {
            // Flags 0 asks for no extra data; a package that is not installed throws
            // NameNotFoundException.
            ApplicationInfo info = mPackageManager.getApplicationInfo(packageName, 0);
            Drawable icon = mPackageManager.getApplicationIcon(info);
            textView.setText(mPackageManager.getApplicationLabel(info));
            textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } catch (PackageManager.NameNotFoundException e) {
            textView.setText(packageName);
            // The icon is cleared explicitly because a recycled row may still carry the previous
            // app's icon.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return view;
    }
}
