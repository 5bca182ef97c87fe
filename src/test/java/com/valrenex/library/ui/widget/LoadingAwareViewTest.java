/*
 * Checks LoadingAwareView's loading, error, no-results and loaded states by reducing the view to a
 * compact string. It also checks that the no-results state and its text come back after the view
 * hierarchy is saved, passed through a parcel and restored into a new instance. shown() reads
 * three containers and the message text, so one assertion covers overlay, progress, retry and
 * message together. Both tests drive the view only through its public calls.
 */
package com.valrenex.library.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrenex.library.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingAwareViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Visibility of the overlay, its progress and its retry part, and the shown message. */
    private static String shown(LoadingAwareView view) {
        int[] ids = {R.id.flLoadingAwareViewContainer, R.id.progressViewContainer, R.id.retryContainer};
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(view.findViewById(id).getVisibility() == View.VISIBLE ? "V" : "-");
        }
        // Loading gives "VV- ", for example: overlay and progress visible, retry hidden, and an
        // empty message after the space.
        return out + " " + ((TextView) view.findViewById(R.id.tvMessage)).getText();
    }

    @Test
    public void eachStateShowsItsPartsAndRetryReachesTheListener() {
        LoadingAwareView view = new LoadingAwareView(context);
        assertEquals("--- ", shown(view));
        view.showLoading();
        assertEquals("VV- ", shown(view));
        view.showError();
        assertEquals("V-V Er is iets misgegaan.", shown(view));
        view.showNoResults();
        assertEquals("V-V Geen resultaten gevonden.", shown(view));
        // A custom error text replaces the default for later showError calls. showLoaded then
        // hides all three parts but leaves that text in the message view.
        view.setErrorText("Server onbereikbaar");
        view.showError();
        assertEquals("V-V Server onbereikbaar", shown(view));
        view.showLoaded();
        assertEquals("--- Server onbereikbaar", shown(view));

        // A one-element array lets the lambda record which view was clicked.
        View[] clicked = {null};
        view.setRetryButtonClickListener(v -> clicked[0] = v);
        View retry = view.findViewById(R.id.btnRetry);
        retry.performClick();
        assertSame(retry, clicked[0]);
    }

    @Test
    public void stateComesBackAfterRecreation() {
        LoadingAwareView view = new LoadingAwareView(context);
        // Saved hierarchy state is keyed by view id, so the new view must carry the same id to
        // receive it.
        view.setId(7);
        view.setNoResultsText("Geen berichten");
        view.showNoResults();
        FrameLayout parent = new FrameLayout(context);
        parent.addView(view);
        SparseArray<Parcelable> saved = new SparseArray<>();
        parent.saveHierarchyState(saved);

        // through a parcel, as when the process is recreated
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray("views", saved);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // The bundle needs this class loader to rebuild Parcelables of the app's own classes when
        // the array is read back.
        restored.setClassLoader(LoadingAwareView.class.getClassLoader());
        parcel.recycle();

        LoadingAwareView again = new LoadingAwareView(context);
        again.setId(7);
        FrameLayout newParent = new FrameLayout(context);
        newParent.addView(again);
        newParent.restoreHierarchyState(restored.getSparseParcelableArray("views"));
        // The new view was never told to show no results, so this state and text can only come
        // from the restored hierarchy.
        assertEquals("V-V Geen berichten", shown(again));
        assertEquals("Geen berichten", again.getNoResultsText());
    }
}
