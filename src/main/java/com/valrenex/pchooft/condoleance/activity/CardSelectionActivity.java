/*
 * Shows the card gallery for the current language and passes the picked card on to the preview
 * screen. init reads the cached cards for the saved language id. On a cache miss it shows a
 * blocking progress dialog, and loadCardList fetches the list, caches it and calls init again; on
 * a hit showCards fills the gallery. A tap on a card, or the continue button with the last
 * selected position, starts PreviewActivity with all incoming extras plus the card. An OK result
 * from the preview closes this screen with OK too.
 */
package com.valrenex.pchooft.condoleance.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.valrenex.library.content.Prefs;
import com.valrenex.library.networking.api.model.ApiError;
import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.adapter.PictureAdapter;
import com.valrenex.pchooft.condoleance.api.CDJSONDownloadClient;
import com.valrenex.pchooft.condoleance.api.callback.CDApiCallback;
import com.valrenex.pchooft.condoleance.model.card.Card;
import com.valrenex.pchooft.condoleance.model.card.CardContainer;
import com.valrenex.pchooft.condoleance.model.card.CardList;
import com.valrenex.pchooft.condoleance.util.PcHooftHelper;
import com.valrenex.pchooft.condoleance.util.TypeFaces;

import java.util.ArrayList;

public class CardSelectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts at 0, so the continue button picks the first card when the user never moves the
     * gallery.
     */
    protected int mSelectedPosition = 0;
    private BaseAdapter mAdapter;
    private ArrayList<Card> mCardList;
    private Gallery picGallery;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardselection);
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissProgressDialog();
    }

    @Override
    public String getTrackingPageName() {
        return Globals.GoogleAnalytics.SELECT_CARD;
    }

    /**
     * Runs once from onCreate and again after a successful download, so every step here must be
     * safe to repeat.
     */
    private void init() {

        Typeface tf = TypeFaces.get(this, Globals.PcHooft.FONT_HELVETICA_RESOURCE);
        TextView tvPrice = (TextView) findViewById(R.id.tvPrice);
        if (tf != null) {
            tvPrice.setTypeface(tf, Typeface.BOLD);
        }
        tvPrice.setText(String.format(getString(R.string.cardprice), Globals.PcHooft.CARDPRICE));
        View progressBar = findViewById(R.id.llProgressbar);
        // Marks step 1 of the progress indicator as enabled.
        PcHooftHelper.setProgressIcon(1, Globals.PcHooft.PROGRESS_ENABLED, progressBar);

        //Get current selected language
        int languageId = Integer.parseInt(Prefs.getString(Globals.PcHooft.APPSETTINGS_LANG_ID, Globals.PcHooft.DEFAULT_LANGUAGE));
        ArrayList<Card> _cards = CardContainer.getCards(languageId);

        // A null result means no cached list for this language, so a non-cancelable dialog blocks
        // the screen until loadCardList ends in success or failure, both of which dismiss it.
        if (_cards == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.loading));
            progressDialog.setMessage(getString(R.string.pleasewait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            loadCardList();
        } else {
            mCardList = _cards;
            showCards();
        }


        findViewById(R.id.navbar).bringToFront();

        findViewById(R.id.btnMediumselectContinue).setOnClickListener(this);
    }

    /**
     * Sets RESULT_CANCELED so the caller sees the screen ended without a chosen card.
     */
    private void showErrorAndFinish() {
        Toast.makeText(this, getString(R.string.nocards), Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Fills the gallery, or ends the screen when there is no list.
     */
    private void showCards() {
        if (mCardList == null) {
            showErrorAndFinish();
        } else {
            picGallery = (Gallery) findViewById(R.id.lvCardList);
            // Alpha 1.0 keeps cards away from the center fully opaque.
            picGallery.setUnselectedAlpha(1.0f);
            picGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap opens the preview for the tapped card directly, regardless of
                    // mSelectedPosition.
                    Card card = (Card) parent.getAdapter().getItem(position);
                    startPreviewActivity(card);
                }
            });

            picGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mSelectedPosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            mAdapter = new PictureAdapter(this, R.layout.gallery, mCardList != null ? mCardList : new ArrayList<Card>());
            picGallery.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnMediumselectContinue:
                // The size check skips the click for an empty list or a position beyond its end.
                if (mCardList != null && mSelectedPosition < mCardList.size()) {
                    Card card = mCardList.get(mSelectedPosition);
                    startPreviewActivity(card);
                }
                break;
        }
    }

    public void loadCardList() {
        // The callback is registered with the request manager of the helper created in
        // BaseActivity.onCreate before the request is sent.
        CDApiCallback<CardList> callback = new CDApiCallback<CardList>(this, "CARD_LIST_REQUEST") {
            @Override
            public void success(CardList cardList) {
                mCardList = cardList.getData();

                // The language id is read again from preferences, so the list is cached under the
                // id current when the response arrives.
                int languageId = Integer.parseInt(Prefs.getString(Globals.PcHooft.APPSETTINGS_LANG_ID, Globals.PcHooft.DEFAULT_LANGUAGE));
                CardContainer.setCards(cardList.getData(), languageId);

                dismissProgressDialog();
                // init repeats the cache lookup; when it finds the stored list it fills the
                // gallery instead of loading again.
                init();
            }

            @Override
            public void failure(ApiError error) {
                dismissProgressDialog();
                showErrorAndFinish();
            }
        };
        apiUiLifecycleHelper.getApiRequestManager().registerRequest(callback);

        int languageId = Integer.parseInt(Prefs.getString(Globals.PcHooft.APPSETTINGS_LANG_ID, Globals.PcHooft.DEFAULT_LANGUAGE));
        CDJSONDownloadClient.getInstance().getApiService().getCardList(languageId, callback);
    }

    private void startPreviewActivity(Card card) {
        if (card != null) {
            Intent intent = new Intent(CardSelectionActivity.this, PreviewActivity.class);
            // Copies all extras this screen received, so choices made on earlier screens travel on
            // to the preview.
            intent.putExtras(getIntent());
            intent.putExtra(Globals.PcHooft.EXTRA_CARD, card);
            startActivityForResult(intent, Globals.PcHooft.REQUESTCODE_PREVIEW);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Globals.PcHooft.REQUESTCODE_PREVIEW:

                // Only RESULT_OK is passed up; any other result keeps this screen open so another
                // card can be chosen.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                }

                break;
        }
    }

    /**
     * progressDialog stays null when the cards came from the cache, hence the null check; onStop
     * calls this so no dialog stays showing after the screen stops.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
