package com.valrenex.pchooft.condoleance.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrenex.library.networking.api.model.ApiError;
import com.valrenex.library.util.SystemUtils;
import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.api.CDJSONDownloadClient;
import com.valrenex.pchooft.condoleance.api.callback.CDApiCallback;
import com.valrenex.pchooft.condoleance.model.filter.Filter;
import com.valrenex.pchooft.condoleance.model.filter.FilterContainer;
import com.valrenex.pchooft.condoleance.model.filter.FilterList;
import com.valrenex.pchooft.condoleance.model.message.Message;
import com.valrenex.pchooft.condoleance.model.translations.TranslationContainer;
import com.valrenex.pchooft.condoleance.model.translations.TranslationItem;
import com.valrenex.pchooft.condoleance.util.DataManager;
import com.valrenex.pchooft.condoleance.util.PcHooftHelper;
import com.valrenex.pchooft.condoleance.util.RequiredFieldMissingException;

import java.util.ArrayList;
import java.util.List;

/**
 * The Activity representing the selection of a mediatype and filling of variables in a message
 */
public class MediumSelectionActivity extends BaseActivity implements View.OnClickListener {
    private ProgressDialog progressDialog;
    private int mSelectedMedia = -1;
    private FilterList mFiltersList;
    private Message mMessage;
    private ArrayList<Filter> mMediaFilters;
    private int mMessageMaxChars = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard hidden when the window gains focus, so the name fields shown below do
        // not open it as soon as the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.mediumselection);

        // Load (offline) the translations if necessary
        DataManager dataManager = new DataManager();
        // Translations are requested before init() runs. init() and getMessage() fall back to the
        // fixed tags whenever TranslationContainer has no entry for the message language.
        dataManager.getTranslations(this);

        // Get all the filters
        getFilters();

        // Hide arrow
        findViewById(R.id.messageblockArrow).setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The dialog is not cancelable, so only this call and the request callbacks close it. The
        // isShowing check makes repeated calls harmless.
        dismissProgressDialog();
    }

    @Override
    public String getTrackingPageName() {
        return Globals.GoogleAnalytics.SELECT_MEDIUM;
    }

    private void getFilters() {
        // Set controls invisible
        findViewById(R.id.layMsgItemSelection).setVisibility(View.INVISIBLE);

        // If the filters are not in the Filter container yet, download them
        if (FilterContainer.getFilterList() == null) {
            // Create and show the progress
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.loading));
            progressDialog.setMessage(getString(R.string.pleasewait));
            // Back cannot dismiss the dialog. It stays until the filter request succeeds or fails,
            // or the activity stops.
            progressDialog.setCancelable(false);
            progressDialog.show();

            loadFilterList();
        } else {
            // The FilterList cached in FilterContainer is reused by later instances, so the
            // download happens only while the container is empty.
            mFiltersList = FilterContainer.getFilterList();

            // Initialize the activity
            init();
        }
    }

    private void showErrorAndFinish() {
        // Show error
        Toast.makeText(this, getString(R.string.nofilters),
                Toast.LENGTH_LONG).show();

        // Set the result
        setResult(RESULT_CANCELED);

        // Cancel the activity
        finish();
    }

    private void init() {
        // If no mediafilters available, close the activity
        if (mFiltersList == null) {
            // Reached when the request succeeded but delivered a null FilterList. The activity
            // ends with RESULT_CANCELED.
            showErrorAndFinish();
        } else {
            // Set controls visible
            findViewById(R.id.layMsgItemSelection).setVisibility(View.VISIBLE);

            // Set listeners
            findViewById(R.id.btnMediumselectContinue).setOnClickListener(this);

            // Get the Message object from the intent
            mMessage = getIntent().getParcelableExtra(Globals.PcHooft.EXTRA_MESSAGE);

            // Without an EXTRA_MESSAGE only the continue button is wired up. No name fields or
            // media options are built.
            if (mMessage != null) {
                String message = mMessage.getMessage();
                TranslationItem translations = TranslationContainer.getTranslations(mMessage.getLanguageId());
                TextView tvMessageText = ((TextView) findViewById(R.id.tvTekstlistitemMessage));

                tvMessageText.setText(message);

                // Check if there is a recipient-name in the text
                String replaceTag = (translations != null)
                        ? translations.getRecipientTag()
                        : Globals.PcHooft.RECEIVER_NAME;
                // getMessage() checks the same tags, so a name field is required exactly when it
                // is shown here. Both places must derive the tag the same way.
                if (message.contains(replaceTag)) {
                    findViewById(R.id.llMediumselectReceiver).setVisibility(View.VISIBLE);
                    EditText et = (EditText) findViewById(R.id.etMediumselectReceiver);
                    et.setVisibility(View.VISIBLE);
                    et.setText("");
                }

                // Check if there is a deceased-name-tag in the text
                replaceTag = (translations != null)
                        ? translations.getDeceasedTag()
                        : Globals.PcHooft.DECEASE_NAME;
                if (message.contains(replaceTag)) {
                    findViewById(R.id.llMediumselectDeceased).setVisibility(View.VISIBLE);
                    EditText et = (EditText) findViewById(R.id.etMediumselectDeceased);
                    et.setVisibility(View.VISIBLE);
                    et.setText("");
                }

                // Check if there is a relation-tag in the text
                replaceTag = (translations != null)
                        ? translations.getRelationTag()
                        : Globals.PcHooft.RELATION_NAME;
                if (message.contains(replaceTag)) {
                    findViewById(R.id.llMediumselectRelation).setVisibility(View.VISIBLE);
                    EditText et = (EditText) findViewById(R.id.etMediumselectRelation);
                    et.setVisibility(View.VISIBLE);
                    et.setText("");
                }

                // Get all the mediafilters available for this message
                Filter physical = null;
                Filter share = null;
                // The physical filter is recognised by its type matching either string resource,
                // ignoring case; if several match, the last one wins. Any other filter means the
                // single share filter from FilterContainer is used, fetched at most once,
                // whichever non-physical filter it was.
                mMediaFilters = mFiltersList.getMediaFiltersForMessage(mMessage);
                for (Filter filter : mMediaFilters) {
                    // Check if we got the physical filter
                    if (filter.getType().equalsIgnoreCase(getString(R.string.physical_card)) || filter.getType().equalsIgnoreCase(getString(R.string.physical_card2))) {
                        physical = filter;
                    } else {
                        // Else, get the share filter once
                        if (share == null) {
                            share = FilterContainer.getShareFilter();
                        }
                    }
                }
                // Add the mediafilters to a view
                addCheckboxList(share, physical);

                // Display a list with the types of media that this message is meant for
                View view = findViewById(R.id.llMediaIcons);
                PcHooftHelper.setMessageListIcon(mMessage.getMessagetypes(), view);
            }
        }
    }

    /**
     * Create a list of the available mediatypes (share medium and physical card)
     * 
     * @param share    The share Filter
     * @param physical The physical card Filter
     */
    private void addCheckboxList(Filter share, Filter physical) {
        ViewGroup checkboxesContainer = (ViewGroup) findViewById(R.id.llFilterMediatypelist);

        // Get all the mediafilters available for this message
        List<Filter> filterList = new ArrayList<Filter>();
        // Share is added before physical, which fixes the row order on screen.
        if (share != null) {
            filterList.add(share);
        }
        if (physical != null) {
            filterList.add(physical);
        }

        // If there are multiple filters, add them to the view
        View previousView = null;
        View view;
        // Two filters means the user must pick one. Exactly one is selected automatically. With
        // none, mSelectedMedia stays -1 and continuing shows the media-type error.
        if (filterList.size() > 1) {
            // Make the filter visible
            findViewById(R.id.layMediaType).setVisibility(View.VISIBLE);

            for (Filter filter : filterList) {
                // With a null parent, the layout params of the item root are ignored.
                view = getLayoutInflater().inflate(R.layout.filterlist_item, null);
                ((TextView) view.findViewById(R.id.tvFilterItem)).setText(filter.getType());

                CheckBox cb = (CheckBox) view.findViewById(R.id.cbFilterItem);
                cb.setChecked(false);
                // The click handler recovers the Filter from this tag.
                cb.setTag(filter);
                // Both the row and its checkbox go to onClick, which handles the ids cbFilterItem
                // and vwFilter.
                view.setOnClickListener(this);
                cb.setOnClickListener(this);
                checkboxesContainer.addView(view);

                // Keep track of the previous view so that we can remove the ending divider
                previousView = view;
            }
            if (previousView != null) {
                // Only the last row loses its divider.
                previousView.findViewById(R.id.filterDivider).setVisibility(View.GONE);
            }
        } else if (filterList.size() == 1) {
            Filter filter = filterList.get(0);

            // Select this mediatype
            setSelectedMedia(filter);

            // Pass the mediatype to the textview
            ((TextView) findViewById(R.id.tvNextStep)).setText(filter.getType());
        }
    }

    /**
     * Resets first, so a null filter leaves no selection: -1 and 0 max chars.
     */
    private void setSelectedMedia(Filter filter) {
        mSelectedMedia = -1;
        mMessageMaxChars = 0;
        if (filter != null) {
            mSelectedMedia = filter.getId();
            mMessageMaxChars = filter.getMaxChars();
        }
    }

    /**
     * Complete the text of a message if necessary
     * 
     * @param message The message whose tags are filled in
     * @return The message text with the tags replaced by the entered values
     * @throws RequiredFieldMissingException When a field was not filled while necessary
     */
    private String getMessage(Message message) throws RequiredFieldMissingException {
        String msgTxt = message.getMessage();
        TranslationItem translations = TranslationContainer.getTranslations(message.getLanguageId());

        EditText et;
        String fieldValue;
        String replaceTag;

        // If a receiver was entered, replace the receiver-tag with the receivername
        et = (EditText) findViewById(R.id.etMediumselectReceiver);
        replaceTag = (translations != null)
                ? translations.getRecipientTag()
                : Globals.PcHooft.RECEIVER_NAME;
        if (msgTxt.contains(replaceTag)) {
            fieldValue = et.getText().toString();

            // If the EditText is empty, don't continue the message
            if (fieldValue.equalsIgnoreCase(new String())) {
                // The third argument is the view id that onClick focuses after showing the toast.
                throw new RequiredFieldMissingException(getString(R.string.givenamereceiver), getString(R.string.namereceiver), et.getId());
            }
            msgTxt = msgTxt.replace(replaceTag, fieldValue);
        }

        // If a deceased was entered, replace the deceased-tag with the deceased-name
        et = (EditText) findViewById(R.id.etMediumselectDeceased);
        replaceTag = (translations != null)
                ? translations.getDeceasedTag()
                : Globals.PcHooft.DECEASE_NAME;
        if (msgTxt.contains(replaceTag)) {
            fieldValue = et.getText().toString();

            // If the field is empty, don't continue the message
            if (fieldValue.equalsIgnoreCase(new String())) {
                throw new RequiredFieldMissingException(getString(R.string.givenamedeceased), getString(R.string.namedeceased), et.getId());
            }
            msgTxt = msgTxt.replace(replaceTag, fieldValue);
        }

        // If a relation was entered, replace the Relation tag with the name
        et = (EditText) findViewById(R.id.etMediumselectRelation);
        replaceTag = (translations != null)
                ? translations.getRelationTag()
                : Globals.PcHooft.RELATION_NAME;
        if (msgTxt.contains(replaceTag)) {
            fieldValue = et.getText().toString();

            // If the field is empty, don't continue the message
            if (fieldValue.equalsIgnoreCase(new String())) {
                throw new RequiredFieldMissingException(getString(R.string.givenamerelation), getString(R.string.namerelation), et.getId());
            }
            msgTxt = msgTxt.replace(replaceTag, fieldValue);
        }

        return msgTxt;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMediumselectContinue:
                SystemUtils.hideSoftKeyboard(this);

                try {
                    // Get the (complete) message
                    String message = getMessage(mMessage);

                    // Check if there was no mediatype selected while there are more than 1
                    if (mSelectedMedia == -1) {
                        // -1 equals View.NO_ID, for which findViewById returns null, so no field
                        // gets focus for this error.
                        throw new RequiredFieldMissingException(getString(R.string.givemediatype), getString(R.string.mediatype), -1);
                    }

                    // Start a new activity
                    Intent intent;
                    // Media id 4 opens card selection with request code 3. Every other id opens
                    // the preview with request code 7. onActivityResult handles both codes.
                    switch (mSelectedMedia) {
                        case Globals.PcHooft.MEDIA_FYSIEKE_KAART:
                            // Open the card selection
                            intent = new Intent(this, CardSelectionActivity.class);
                            // The receiver name travels separately from the already filled-in
                            // message text.
                            intent.putExtra(Globals.PcHooft.EXTRA_RECEIVER_NAME, ((EditText) findViewById(R.id.etMediumselectReceiver)).getText().toString());
                            intent.putExtra(Globals.PcHooft.EXTRA_MESSAGE, message);
                            intent.putExtra(Globals.PcHooft.EXTRA_MEDIA_TYPE, mSelectedMedia);
                            intent.putExtra(Globals.PcHooft.EXTRA_MESSAGE_MAXCHARS, mMessageMaxChars);
                            intent.putExtra(Globals.PcHooft.EXTRA_MESSAGE_LANGUAGEID, mMessage.getLanguageId());
                            startActivityForResult(intent, Globals.PcHooft.REQUESTCODE_FYSIEK);
                            break;
                        default:
                            // Open the Previewscreen and continue the message there
                            intent = new Intent(this, PreviewActivity.class);
                            intent.putExtra(Globals.PcHooft.EXTRA_RECEIVER_NAME, ((EditText) findViewById(R.id.etMediumselectReceiver)).getText().toString());
                            intent.putExtra(Globals.PcHooft.EXTRA_MESSAGE, message);
                            intent.putExtra(Globals.PcHooft.EXTRA_MEDIA_TYPE, mSelectedMedia);
                            intent.putExtra(Globals.PcHooft.EXTRA_MESSAGE_MAXCHARS, mMessageMaxChars);
                            intent.putExtra(Globals.PcHooft.EXTRA_MESSAGE_LANGUAGEID, mMessage.getLanguageId());
                            startActivityForResult(intent, Globals.PcHooft.REQUESTCODE_NON_FYSIEK);
                            break;
                    }
                } catch (RequiredFieldMissingException e) {
                    Toast.makeText(this, e.getMessage(),
                            Toast.LENGTH_LONG).show();

                    View field = findViewById(e.getFieldId());
                    if (field != null) {
                        field.requestFocus();
                    }
                }
                break;

            case R.id.cbFilterItem:
            case R.id.vwFilter:
                // For a checkbox click v is the checkbox itself, and View.findViewById matches the
                // view's own id, so cb is found either way.
                CheckBox cb = (CheckBox) v.findViewById(R.id.cbFilterItem);
                // When the row was clicked, check its checkbox
                switch (v.getId()) {
                    case R.id.vwFilter:
                        // If this mediatype is not selected yet, store it
                        if (!cb.isChecked()) {
                            cb.setChecked(true);
                            setSelectedMedia((Filter) cb.getTag());
                        }
                        break;

                    case R.id.cbFilterItem:
                    default:
                        // The box is toggled already: ticked selects its medium, unticked none
                        setSelectedMedia(cb.isChecked() ? (Filter) cb.getTag() : null);
                        break;
                }

                //Deselect all other checkboxes
                if (cb.isChecked()) {
                    ViewGroup vg = (ViewGroup) findViewById(R.id.llFilterMediatypelist);

                    View view;
                    CheckBox otherCb;
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        view = vg.getChildAt(i);
                        otherCb = (CheckBox) view.findViewById(R.id.cbFilterItem);

                        // Skip when both checkboxes are the same
                        if (otherCb == cb) {
                            continue;
                        }

                        otherCb.setChecked(false);
                    }
                }
                break;
        }
    }

    public void loadFilterList() {
        CDApiCallback<FilterList> apiCallback = new CDApiCallback<FilterList>(this, "FILTER_LIST_REQUEST") {
            @Override
            public void success(FilterList filterList) {
                dismissProgressDialog();

                mFiltersList = filterList;

                // Keep track of the filterlist
                FilterContainer.setFilterList(filterList);

                init();
            }

            @Override
            public void failure(ApiError apiError) {
                dismissProgressDialog();

                showErrorAndFinish();
            }
        };
        apiUiLifecycleHelper.getApiRequestManager().registerRequest(apiCallback);
        CDJSONDownloadClient.getInstance().getApiService().getFilterList(apiCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the OK result is passed to the caller and this screen closes. Any other
        // result leaves the user here to choose again.
        switch (requestCode) {
            case Globals.PcHooft.REQUESTCODE_NON_FYSIEK:
            case Globals.PcHooft.REQUESTCODE_FYSIEK:
                switch (resultCode) {
                    case RESULT_OK:
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
                break;
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
