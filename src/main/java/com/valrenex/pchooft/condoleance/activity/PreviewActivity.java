/*
 * Lets the user edit a message and then send it, either as a physical card or as shared plain
 * text. init reads the message, length limit, media type and card from the intent, and the
 * character counter is kept up to date by a TextWatcher and onResume. For a physical card, the
 * user also picks a font from the lettertype array and continues to SendActivity; other media go
 * through a share chooser. The edited text is written back into this activity's own intent so the
 * extras passed on carry it. Either path ends in messageSent, which opens CompleteActivity and
 * finishes with RESULT_OK.
 */
package com.valrenex.pchooft.condoleance.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrenex.library.ui.dialog.MBCreateChooser;
import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.model.card.Card;
import com.valrenex.pchooft.condoleance.util.PcHooftHelper;
import com.valrenex.pchooft.condoleance.util.TypeFaces;
import com.squareup.picasso.Picasso;

public class PreviewActivity extends BaseActivity implements View.OnClickListener, MBCreateChooser.ChooserSelection {
    /**
     * The dialog stores the chosen position directly in mSelectedLettertype, and
     * setTypefaceForViews compares that value with the FONT_ constants, so the array order must
     * match those constants.
     */
    private CharSequence[] items; // selection of Arrays
    private int mSelectedMedia;
    /**
     * Zero means no limit: no input filter is set and the counter shows a plain length.
     */
    private int mMessageMaxChars;
    private int mSelectedLettertype = Globals.PcHooft.FONT_DEFAULT;
    private View mProgressBar;
    private String mMessage;
    private TextView tvCount = null;
    private EditText etMsg = null;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        // Keeps the soft keyboard hidden when the screen opens, until the user taps the message
        // field.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN ) ;
        setContentView( R.layout.preview );
        init() ;
        findViewById(R.id.navbarr).bringToFront();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the counter on each return to the screen.
        if( etMsg != null )
            showCharacterCount( tvCount, etMsg.length() );
    }
    
    @Override
    public String getTrackingPageName() {
        return Globals.GoogleAnalytics.MESSAGE_PREVIEW;
    }    

    private void init() {
    	items = getResources().getStringArray(R.array.lettertype_array);
        findViewById( R.id.btnEditContinue ).setOnClickListener( this );

        Intent i = getIntent();
        mMessage = i.getStringExtra( Globals.PcHooft.EXTRA_MESSAGE );
        mMessageMaxChars = i.getIntExtra( Globals.PcHooft.EXTRA_MESSAGE_MAXCHARS, 0 ) ;
        mSelectedMedia = i.getIntExtra(Globals.PcHooft.EXTRA_MEDIA_TYPE, 0);
        Card card = i.getParcelableExtra(Globals.PcHooft.EXTRA_CARD);

        // The media block is shown only for a physical card.
        if( mSelectedMedia != Globals.PcHooft.MEDIA_FYSIEKE_KAART )
            findViewById( R.id.media ).setVisibility( View.GONE ) ;

        mProgressBar = findViewById( R.id.llProgressbar );

        etMsg = (EditText) findViewById( R.id.etPreviewMessage );

        etMsg.setText(mMessage);

        tvCount = (TextView) findViewById(R.id.tvCharacterCount);
        // With a maximum of 200, a 250-character message is cut to its first 200 characters, and
        // the LengthFilter then stops typing past 200.
        if( mMessageMaxChars != 0 ) {
            //Ensure the max chars
            etMsg.setText( mMessage.substring( 0, Math.min( mMessage.length(), mMessageMaxChars ) ) );

            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(mMessageMaxChars);
            etMsg.setFilters(filterArray);
        }

        // Only afterTextChanged is used; it refreshes the counter after every edit.
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(final Editable s) {
                showCharacterCount( tvCount, s.length() );
            }
        });

        if(card != null){
            //Load bitmap data
            int imageWidth = getResources().getDimensionPixelSize(R.dimen.image_size_width);
            int imageHeight = getResources().getDimensionPixelSize(R.dimen.image_size_height);

            String imageUrl = String.format("%s%s", Globals.PcHooft.BASE_IMAGES_URL, card.getUrl());
            if (TextUtils.isEmpty(imageUrl)) imageUrl = null;
            // Picasso shows the placeholder until the image loads, and resizes it to the dimension
            // resources.
            Picasso.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.no_image_available2)
                    .resize(imageWidth, imageHeight)
                    .into((ImageView) findViewById(R.id.ivPreviewCard));
            // The font button and card preview are shown only when a card was passed.
            findViewById(R.id.btnLetterType).setVisibility(View.VISIBLE);
            findViewById(R.id.ivPreviewCardWrapper).setVisibility(View.VISIBLE);
            findViewById(R.id.btnLetterType).setOnClickListener(this);

            final TextView tv = (TextView) findViewById(R.id.tvLeterrType);
            // The label starts at FONT_DEFAULT's entry, and the message's font is applied to
            // match.
            tv.setText(items[mSelectedLettertype]);

            setTypefaceForViews();
        }

        updateProgressState() ;
    }

    /**
     * Example with a maximum of 200: a length of 198 leaves 2 and shows numtokens(2, 200), 199
     * shows numtoken, and 200 shows numtokenmax. With no maximum the switch gets -1 and falls to
     * numtokens_gen(length).
     */
    private void showCharacterCount(TextView tvCount, int length) {
        if( tvCount != null ) {
            int tokensLeft = mMessageMaxChars - length;
            String txt;

            switch (mMessageMaxChars != 0 ? tokensLeft : -1) { // no maximum: only the plain count
                case 0:
                    txt = getString(R.string.numtokenmax, mMessageMaxChars);
                    break;
                case 1:
                    txt = getString(R.string.numtoken, mMessageMaxChars);
                    break;
                default:
                    if (mMessageMaxChars != 0)
                        txt = getString(R.string.numtokens, tokensLeft, mMessageMaxChars);
                    else
                        txt = getString(R.string.numtokens_gen, length);
                    break;
            }

            SpannableString mySpannableString = new SpannableString(txt);
            // The whole counter text is styled bold and italic.
            mySpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, mySpannableString.length(), 0);
            mySpannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, mySpannableString.length(), 0);
            tvCount.setText(mySpannableString);
        }
    }

    private void setTypefaceForViews() {
        // When no case matches, the font name stays empty and the style plain; the views change
        // only if TypeFaces returns a typeface.
        String font = "";
        int style = 0;
        switch (mSelectedLettertype){
            case Globals.PcHooft.FONT_COURIER:
                font = Globals.PcHooft.FONT_COURIER_RESOURCE;
                break;
            case Globals.PcHooft.FONT_TIMES:
                font = Globals.PcHooft.FONT_TIMES_RESOURCE;
                break;
            case Globals.PcHooft.FONT_HELVETICA:
                font = Globals.PcHooft.FONT_HELVETICA_RESOURCE;
                break;
            case Globals.PcHooft.FONT_GEORGIA:
                font = Globals.PcHooft.FONT_GEORGIA_RESOURCE;
                break;
            case Globals.PcHooft.FONT_GEORGIA_ITALIC:
                //Italic
                font = Globals.PcHooft.FONT_GEORGIA_ITALIC_RESOURCE;
                // Only the Georgia Italic choice adds the italic style on top of its font.
                style = Typeface.ITALIC;
                break;
            case Globals.PcHooft.FONT_BURSTMYBUBBLE:
                font = Globals.PcHooft.FONT_BURSTMYBUBBLE_RESOURCE;
                break;
        }
        Typeface tf = TypeFaces.get(this, font);
        if(tf != null){
            TextView tv = (TextView) findViewById(R.id.tvLeterrType);
            tv.setTypeface(tf, style);

            EditText et = (EditText) findViewById(R.id.etPreviewMessage);
            et.setTypeface(tf, style);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnLetterType:
                showLettertypeSelectionDialog();
                break;
            case R.id.btnEditContinue:
                sendMessage();
                break;
        }
    }

    private void showLettertypeSelectionDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(PreviewActivity.this);
        builder.setTitle(R.string.selection);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            // Updates the label, stores the index and applies the new font to the label and the
            // message field.
            public void onClick(DialogInterface dialog, int i) {
                final TextView tv = (TextView) findViewById(R.id.tvLeterrType);
                tv.setText(items[i]);
                mSelectedLettertype = i;

                setTypefaceForViews();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    private void sendMessage() {
		// Writing the text back into this activity's intent lets putExtras(getIntent()) pass the
		// edited message to SendActivity and CompleteActivity.
		mMessage = etMsg.getText().toString();
		getIntent().putExtra(Globals.PcHooft.EXTRA_MESSAGE, mMessage);

		try {
			switch (mSelectedMedia) {
				case Globals.PcHooft.MEDIA_FYSIEKE_KAART:

					// Forwards every extra this activity received, plus the chosen font, and waits
					// for REQUESTCODE_FYSIEK.
					final Intent intent = new Intent(this, SendActivity.class);
					intent.putExtras(getIntent());
					intent.putExtra(Globals.PcHooft.EXTRA_LETTERTYPE, mSelectedLettertype);
					startActivityForResult(intent, Globals.PcHooft.REQUESTCODE_FYSIEK);
					break;
				default:
					// For any other media the text is offered through the chooser, and
					// onItemSelected starts the chosen app.
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_TEXT, mMessage);
					new MBCreateChooser(this, sendIntent, this).setTitleTextResource(R.string.sending_with).setNoAppsTextResource(R.string.no_app_installed_send).show();
					break;
			}
		}catch(Exception e){

		}
 	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            // A share counts as sent whatever result code comes back, while a physical card counts
            // as sent only with RESULT_OK.
            case Globals.PcHooft.REQUESTCODE_SHARE:
				messageSent();
                break;
            case Globals.PcHooft.REQUESTCODE_FYSIEK:
                if (resultCode == RESULT_OK) {
                    messageSent();
                }
                break;
        }
    }

    /**
     * Opens the completion screen with the same extras, and finishes with RESULT_OK so the
     * activity that started this one also learns the message was sent.
     */
    private void messageSent(){
        final Intent intent = new Intent(this, CompleteActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    private void updateProgressState() {
        setContinueButtonCaption() ;
        setProgressBar() ;
    }

    private void setContinueButtonCaption() {
        switch( mSelectedMedia ) {
            case Globals.PcHooft.MEDIA_FYSIEKE_KAART:
                ((TextView) findViewById(R.id.btnPreviewCaption)).setText(String.format(getString(R.string.nextstep_numbered), 3, getString(R.string.addressdata)));
                break;
            default:
                ((TextView) findViewById(R.id.btnPreviewCaption)).setText(R.string.send);
                break;
        }
    }

    public void setProgressBar() {
        switch( mSelectedMedia ) {
            // Physical card: step 1 is done and step 2 is current. Other media: step 1 is current
            // and steps 3 and 4 are hidden, since those flows have no address or payment step.
            case Globals.PcHooft.MEDIA_FYSIEKE_KAART:
                PcHooftHelper.setProgressIcon( 1, Globals.PcHooft.PROGRESS_CHECKED, mProgressBar ) ;
                PcHooftHelper.setProgressIcon( 2, Globals.PcHooft.PROGRESS_ENABLED, mProgressBar ) ;
                break;
            default:
                PcHooftHelper.setProgressIcon( 1, Globals.PcHooft.PROGRESS_ENABLED, mProgressBar ) ;
                PcHooftHelper.setProgressIcon( 3, Globals.PcHooft.PROGRESS_HIDE, mProgressBar ) ;
                PcHooftHelper.setProgressIcon( 4, Globals.PcHooft.PROGRESS_HIDE, mProgressBar ) ;
                break;
        }
    }

    @Override
    public void onItemSelected(Intent intent) {
        startActivityForResult(intent, Globals.PcHooft.REQUESTCODE_SHARE);
    }
    
    @Override
    public void onNothingSelected() {
    }

}
