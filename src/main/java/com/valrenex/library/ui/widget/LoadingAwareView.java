package com.valrenex.library.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrenex.library.ui.R;

/**
 * A view that handles multiple loading states.
 */
public class LoadingAwareView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = LoadingAwareView.class.getSimpleName();

    private static final int STATE_LOADING = 0;

    private static final int STATE_ERROR = 1;

    private static final int STATE_LOADED = 2;

    private static final int STATE_NO_RESULTS = 3;

    /**
     * The view starts out LOADED, so the overlay is hidden until one of the show methods is
     * called.
     */
    private int state = STATE_LOADED;

    private String errorText;

    private String noResultsText;

    private RelativeLayout retryContainer, progressViewContainer;

    private FrameLayout flLoadingAwareViewContainer;

    private ProgressBar progressBar;

    private TextView tvRetryMessage;

    private Button btnRetry;

    /**
     * Holds the id of the thread that constructed the view. updateState touches the child views
     * only on that thread.
     */
    private long mUiThreadId;

    private RetryButtonClickListener mRetryButtonClickListener;

    public LoadingAwareView(Context context) {
        super(context);
        init();
    }

    public LoadingAwareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingAwareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * State and both texts are saved so the same overlay comes back after recreation. Text written
     * straight into the TextView through setErrorText(CharSequence) or setErrorText(int) is not
     * saved.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.state = state;
        ss.errorText = errorText;
        ss.noResultsText = noResultsText;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState ss = (SavedState) state;
            // The super state must be handed back to the parent before this view's own fields are
            // restored.
            super.onRestoreInstanceState(ss.getSuperState());
            this.state = ss.state;
            this.errorText = ss.errorText;
            this.noResultsText = ss.noResultsText;
            updateState();
        }
    }

    private void init() {
        // Cache current ui thread id.
        mUiThreadId = Thread.currentThread().getId();

        // Resolve texts
        errorText = getContext().getString(R.string.ui_error_message);
        noResultsText = getContext().getString(R.string.ui_no_results_message);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the layout's children to this FrameLayout. The
        // findViewById calls below need those ids in ui_loading_aware_view.
        inflater.inflate(R.layout.ui_loading_aware_view, this);

        retryContainer = (RelativeLayout) findViewById(R.id.retryContainer);
        progressViewContainer = (RelativeLayout) findViewById(R.id.progressViewContainer);
        flLoadingAwareViewContainer = (FrameLayout) findViewById(R.id.flLoadingAwareViewContainer);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvRetryMessage = (TextView) findViewById(R.id.tvMessage);
        btnRetry = (Button) findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(this);

        updateState();

        // The default is a solid white overlay, so content underneath stays hidden while loading,
        // on error or with no results.
        useSolidBackground(true);
    }

    /**
     * Shows this view as a loading indicator.
     */
    public void showLoading() {
        state = STATE_LOADING;
        updateState();
    }

    /**
     * Shows this view as an retry message.
     */
    public void showError() {
        state = STATE_ERROR;
        updateState();
    }

    /**
     * Hides this view and therefore shows underlying view.
     */
    public void showLoaded() {
        state = STATE_LOADED;
        updateState();
    }

    /**
     * Shows the view with information that no results were found.
     */
    public void showNoResults() {
        state = STATE_NO_RESULTS;
        updateState();
    }

    /**
     * @return the message displayed to the user on an error state.
     */
    public String getErrorText() {
        return errorText;
    }

    /**
     * Set the message displayed to the users on an error state.
     *
     * @param errorText The message to be displayed.
     */
    public void setErrorText(String errorText) {
        // Only stores the field; the shown message changes at the next showError(). A String
        // argument picks this overload over the CharSequence one.
        this.errorText = errorText;
    }

    /**
     * @return the message displayed to the user on a no results state.
     */
    public String getNoResultsText() {
        return noResultsText;
    }

    /**
     * Set the message displayed to the users on a no results state.
     *
     * @param noResultsText The message to be displayed.
     */
    public void setNoResultsText(String noResultsText) {
        this.noResultsText = noResultsText;
    }

    /**
     * Set the message displayed to the users on error state directly.
     *
     * @param text The message to be displayed.
     */
    public void setErrorText(CharSequence text) {
        // Writes the TextView directly. The next updateState in the error or no-results state
        // overwrites it with errorText or noResultsText.
        if (tvRetryMessage != null) {
            tvRetryMessage.setText(text);
        }
    }

    /**
     * Set the message displayed to the users on error state directly.
     *
     * @param resId The message to be displayed.
     */
    public void setErrorText(int resId) {
        if (tvRetryMessage != null) {
            tvRetryMessage.setText(resId);
        }
    }

    /**
     * Set the text of the retry button.
     *
     * @param text The text to be displayed.
     */
    public void setRetryButtonText(CharSequence text) {
        if (btnRetry != null) {
            btnRetry.setText(text);
        }
    }

    /**
     * Set the text of the retry button.
     *
     * @param resId The text to be displayed.
     */
    public void setRetryButtonText(int resId) {
        if (btnRetry != null) {
            btnRetry.setText(resId);
        }
    }

    /**
     * Use a solid background.
     *
     * @param useSolidBackground True, if a solid background should be used, false, if a transparent background should be used.
     */
    public void useSolidBackground(boolean useSolidBackground) {
        if (useSolidBackground) {
            flLoadingAwareViewContainer.setBackgroundColor(getContext().getResources().getColor(R.color.ui_white));
        } else {
            flLoadingAwareViewContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the listener set by setRetryButtonClickListener, or null if none has been set.
     */
    public RetryButtonClickListener getErrorButtonClickListener() {
        return mRetryButtonClickListener;
    }

    public void setRetryButtonClickListener(RetryButtonClickListener retryButtonClickListener) {
        this.mRetryButtonClickListener = retryButtonClickListener;
    }

    private void updateState() {
        // Called from any other thread, this method does nothing to the views. The new state only
        // shows at the next updateState on the constructing thread, such as a later show call or a
        // restore.
        boolean isUIThread = Thread.currentThread().getId() == mUiThreadId;

        if (isUIThread) {
            switch (state) {
                case STATE_ERROR:
                    tvRetryMessage.setText(errorText);
                    break;
                case STATE_NO_RESULTS:
                    tvRetryMessage.setText(noResultsText);
                    break;
                // LOADING and LOADED leave the message text as it is.
                default:
                    break;
            }

            // Visibility table: LOADING shows the progress container; ERROR and NO_RESULTS show
            // the retry container with its message; LOADED hides the whole overlay.
            progressViewContainer.setVisibility(
                    state == STATE_LOADING ? VISIBLE : GONE);
            retryContainer.setVisibility((state == STATE_ERROR || state == STATE_NO_RESULTS) ? VISIBLE : GONE);
            flLoadingAwareViewContainer.setVisibility(state == STATE_LOADED ? GONE : VISIBLE);

            // FrameLayout draws later children on top. Moving the overlay to the end keeps it
            // above children added after inflation, such as those declared in XML.
            flLoadingAwareViewContainer.bringToFront();
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the retry button are forwarded.
        if (v == btnRetry) {
            if (mRetryButtonClickListener != null) {
                mRetryButtonClickListener.onClick(v);
            } else {
                Log.w(TAG, "Shouldn't you implement and set the RetryButtonClickListener?");
            }
        }
    }

    static class SavedState extends BaseSavedState {
        private int state;

        private String errorText;

        private String noResultsText;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Fields must be read in the same order writeToParcel writes them: int, then the error
            // text, then the no-results text.
            this.state = in.readInt();
            this.errorText = in.readString();
            this.noResultsText = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.state);
            out.writeString(this.errorText);
            out.writeString(this.noResultsText);
        }

        /**
         * The framework uses this creator to rebuild SavedState from a Parcel on restore.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Interface definition of a callback to be invoked when a retry button is clicked in this LoadingAwareView.
     */
    public interface RetryButtonClickListener {
        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        void onClick(View v);
    }
}
