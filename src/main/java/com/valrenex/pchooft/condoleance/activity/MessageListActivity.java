/*
 * Shows the list of messages for the language stored in preferences, narrowed by the current
 * filter choices, and passes a tapped message on to medium selection. loadMessages first tries the
 * MessageContainer cache; if that is empty it shows a blocking progress dialog and downloads
 * through loadMessageList, whose success and failure callbacks both go through updateMessages into
 * showMessages. showMessages builds the list adapter once, then filterMessages and updateAdapter
 * refresh its contents. The filter choices live in filterIntent, which starts as the launching
 * Intent and is replaced by each OK result from FilterActivity.
 */
package com.valrenex.pchooft.condoleance.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valrenex.library.content.Prefs;
import com.valrenex.library.networking.api.model.ApiError;
import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.adapter.MessageListAdapter;
import com.valrenex.pchooft.condoleance.api.CDJSONDownloadClient;
import com.valrenex.pchooft.condoleance.api.callback.CDApiCallback;
import com.valrenex.pchooft.condoleance.model.message.Message;
import com.valrenex.pchooft.condoleance.model.message.MessageContainer;
import com.valrenex.pchooft.condoleance.model.message.MessageList;

import java.util.ArrayList;

/**
 * The Activity representing the List of messages
 */
public class MessageListActivity
        extends BaseActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Holds the filtered messages the adapter shows; onItemClick indexes into it, so it must stay
     * in step with the adapter data.
     */
    private ArrayList<Message> mMessagesList;
    private MessageListAdapter mAdapter;
    private ProgressDialog progressDialog;
    /**
     * Its extras drive filterMessages; without EXTRA_FILTER set to true, no filter is applied.
     */
    private Intent filterIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.messagelist);

        // Initialize the activity
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        dismissProgressDialog();
    }

    @Override
    public String getTrackingPageName() {
        return Globals.GoogleAnalytics.SELECT_MESSAGE;
    }

    /**
     * The filter intent must be stored before loadMessages, because filterMessages reads it during
     * the first showMessages call.
     */
    private void init() {
        // Move the filterbar to the front
        findViewById(R.id.navbarr).bringToFront();

        // Get the message filter intent
        setFilterIntent(getIntent());

        // Get the messages for the current language
        loadMessages();
    }

    /**
     * A null or zero-size cached list both count as missing, so a language with no cached messages
     * always triggers a download.
     */
    private void loadMessages() {
        // Get the current language
        int languageId = Integer.parseInt(Prefs.getString(Globals.PcHooft.APPSETTINGS_LANG_ID, Globals.PcHooft.DEFAULT_LANGUAGE));

        // Update the singleton messagecontainer
        MessageContainer.updateLanguage(languageId);

        // Get the messages from the singleton
        ArrayList<Message> messageList = MessageContainer.getMessages(languageId);

        // If there is no data available, download the data
        if (messageList == null || messageList.size() == 0) {
            // Create and show the progress
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.loading));
            progressDialog.setMessage(getString(R.string.pleasewait));
            // The dialog cannot be dismissed by the user; it closes only in the request callbacks,
            // in updateMessages, or in onDestroy.
            progressDialog.setCancelable(false);
            progressDialog.show();

            loadMessageList();
        } else {
            // Initialize the view
            mMessagesList = messageList;
            showMessages();
        }
    }

    /**
     * A null list means nothing could be loaded, so the screen reports the error and closes with
     * RESULT_CANCELED.
     */
    private void showMessages() {
        if (mMessagesList == null) {
            // Show error
            Toast.makeText(this, getString(R.string.nomessages),
                    Toast.LENGTH_LONG).show();

            // Set the result
            setResult(RESULT_CANCELED);

            //Finish the activity
            finish();
        } else {
            // Filter the messages based on the filter Intent
            filterMessages();

            // The adapter is built once with an empty list, and the filter button appears only
            // after the first successful load; later calls only swap the data through
            // updateAdapter.
            if (mAdapter == null) {
                ListView lv;

                lv = (ListView) findViewById(R.id.lvTekstList);
                mAdapter = new MessageListAdapter(this, R.layout.messagelist_item, new ArrayList<Message>());
                lv.addHeaderView(LayoutInflater.from(this).inflate(R.layout.header, lv, false));
                lv.setAdapter(mAdapter);
                lv.setOnItemClickListener(this);

                findViewById(R.id.btnNavbarFilter).setVisibility(View.VISIBLE);
                findViewById(R.id.btnNavbarFilter).setOnClickListener(this);
            }

            updateAdapter();
        }
    }

    private void filterMessages() {
        // Get the filter Intent
        Intent filterIntent = getFilterIntent();

        // A relation of -1 stands for no relation filter, but only when EXTRA_FILTER is absent or
        // false. With EXTRA_FILTER true and no relation extra, getIntExtra returns 0 instead.
        int relationFilter = -1;
        ArrayList<Integer> tekstTypeFilter = null;
        ArrayList<Integer> mediaTypeFilter = null;

        if (filterIntent.getBooleanExtra(Globals.PcHooft.EXTRA_FILTER, false)) {
            relationFilter = filterIntent.getIntExtra(Globals.PcHooft.EXTRA_FILTER_RELATION, 0);
            tekstTypeFilter = filterIntent.getIntegerArrayListExtra(Globals.PcHooft.EXTRA_FILTERS_TEKSTTYPE);
            mediaTypeFilter = filterIntent.getIntegerArrayListExtra(Globals.PcHooft.EXTRA_FILTERS_MEDIATYPE);
        }

        // The result comes from MessageContainer rather than from mMessagesList, so the container
        // must already hold the current language's messages through updateLanguage or setMessages.
        mMessagesList = MessageContainer.getFilteredMessages(relationFilter, tekstTypeFilter, mediaTypeFilter);

        // On the first load the adapter does not exist yet, so this only scrolls. showMessages()
        // calls updateAdapter() again once it is built.
        updateAdapter();
    }

    private void updateAdapter() {
        // Update the adapter
        if (mAdapter != null) {
            // A null list is shown as an empty list, so a filter that matches nothing clears the
            // view instead of keeping the old rows.
            mAdapter.updateData(mMessagesList == null
                    ? new ArrayList<Message>()
                    : mMessagesList);
        }

        // Scroll to top of list
        ((ListView) findViewById(R.id.lvTekstList)).setSelection(0);
    }

    /**
     * The language id is read again here so the downloaded messages are cached under the current
     * preference value.
     */
    private void updateMessages(MessageList messageList) {
        // Get the current language
        int languageId = Integer.parseInt(Prefs.getString(Globals.PcHooft.APPSETTINGS_LANG_ID, Globals.PcHooft.DEFAULT_LANGUAGE));

        // A null list, as from a failed request, leaves mMessagesList untouched. On a first load
        // it stays null and showMessages() ends the screen.
        if (messageList != null) {
            // Save the messages in the singleton
            mMessagesList = messageList.getData();

            MessageContainer.setMessages(mMessagesList, languageId);
        }

        // The callbacks already dismiss the dialog; repeating it here is harmless because
        // dismissProgressDialog checks isShowing first.
        dismissProgressDialog();
        showMessages();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Globals.PcHooft.REQUESTCODE_FILTER:
                switch (resultCode) {
                    case RESULT_OK:
                        // The returned data Intent becomes the new filter source. loadMessages
                        // then reuses the cache, so no download happens unless the cache is empty.
                        setFilterIntent(data);

                        loadMessages();
                        break;
                }
                break;
            case Globals.PcHooft.REQUESTCODE_MEDIUMSELECTION:
                switch (resultCode) {
                    case RESULT_OK:
                        // An OK result from medium selection means the message was taken further,
                        // so this screen closes as well without setting its own result.
                        finish();
                        break;
                }
                break;
        }
    }

    private void setFilterIntent(Intent intent) {
        filterIntent = intent;
    }

    private Intent getFilterIntent() {
        return filterIntent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNavbarFilter:
                Intent intent = new Intent(this, FilterActivity.class);
                startActivityForResult(intent, Globals.PcHooft.REQUESTCODE_FILTER);
                break;
        }
    }

    /**
     * The callback is registered with the request manager before the request starts, so the
     * lifecycle helper knows about it before any response can arrive.
     */
    public void loadMessageList() {
        CDApiCallback<MessageList> apiCallback = new CDApiCallback<MessageList>(this, "MESSAGE_LIST_REQUEST") {
            @Override
            public void success(MessageList messageList) {
                dismissProgressDialog();
                updateMessages(messageList);
            }

            @Override
            public void failure(ApiError apiError) {
                dismissProgressDialog();
                updateMessages(null);
            }
        };
        apiUiLifecycleHelper.getApiRequestManager().registerRequest(apiCallback);

        // Integer.parseInt throws NumberFormatException if the stored language preference is not
        // numeric; loadMessages and updateMessages parse the same value the same way.
        int languageId = Integer.parseInt(Prefs.getString(Globals.PcHooft.APPSETTINGS_LANG_ID, Globals.PcHooft.DEFAULT_LANGUAGE));
        CDJSONDownloadClient.getInstance().getApiService().getMessageList(languageId, apiCallback);
    }

    /**
     * Row 0 is the header added in showMessages, so message index = position - 1. For example,
     * position 3 maps to mMessagesList.get(2), and position 0 gives -1, which returns without
     * doing anything.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first position is the header
        if (position - 1 < 0 || position - 1 >= mMessagesList.size()) {
            return;
        }

        Message msg = mMessagesList.get(position - 1);

        // Create the Intent and load the MediumSelection activity
        Intent intent = new Intent(this, MediumSelectionActivity.class);
        // MediumSelectionActivity reads this Message back with getParcelableExtra under the same
        // EXTRA_MESSAGE key.
        intent.putExtra(Globals.PcHooft.EXTRA_MESSAGE, msg);
        startActivityForResult(intent, Globals.PcHooft.REQUESTCODE_MEDIUMSELECTION);
    }
}
