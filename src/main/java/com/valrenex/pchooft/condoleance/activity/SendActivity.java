/*
 * Collects the receiver and sender details for a physical card, builds an Order from them together
 * with the message, card and lettertype passed in the launching Intent, and hands it to
 * PaymentActivity. init reads the extras and prepares the screen, and the send button leads to
 * sendMessage. In sendMessage, getTextFromView and validEmail raise RequiredFieldMissingException,
 * which is turned into a toast plus focus on the offending field. When PaymentActivity reports
 * RESULT_OK for REQUESTCODE_FYSIEK, this activity passes RESULT_OK back to its own caller and
 * closes. Media types other than MEDIA_FYSIEKE_KAART make the send button do nothing.
 */
package com.valrenex.pchooft.condoleance.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.model.card.Card;
import com.valrenex.pchooft.condoleance.model.order.Order;
import com.valrenex.pchooft.condoleance.util.DataManager;
import com.valrenex.pchooft.condoleance.util.PcHooftHelper;
import com.valrenex.pchooft.condoleance.util.RequiredFieldMissingException;

import java.util.regex.Pattern;

public class SendActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog mSpinner;

    private String          mMessage;
    private int             mSelectedMedia;
    /**
     * This initial value is replaced in init by the EXTRA_LETTERTYPE extra, or by 0 when that
     * extra is absent.
     */
    private int             mSelectedLettertype = Globals.PcHooft.FONT_BURSTMYBUBBLE;
    private Card            mCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though it starts with editable
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.send);
        init();

        RelativeLayout navb = ((RelativeLayout) findViewById(R.id.navbarr));
        // Draws the navigation bar above its sibling views in the same parent.
        navb.bringToFront();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the spinner when the activity is no longer visible, so the dialog is not left
        // attached to a stopped window.
        dismissProgressDialog();
    }

    @Override
    public String getTrackingPageName() {
        return Globals.GoogleAnalytics.SEND_MESSAGE;
    }

    private void init() {
        new DataManager().getTranslations(this);

        Intent intent = getIntent();

        mMessage = intent.getStringExtra(Globals.PcHooft.EXTRA_MESSAGE);
        // Defaults to 0 when no media type is passed, and 0 reaches the default branch in
        // sendMessage unless a MEDIA_ constant happens to equal 0.
        mSelectedMedia = intent.getIntExtra(Globals.PcHooft.EXTRA_MEDIA_TYPE, 0);
        mCard = intent.getParcelableExtra(Globals.PcHooft.EXTRA_CARD);
        mSelectedLettertype = intent.getIntExtra(Globals.PcHooft.EXTRA_LETTERTYPE, 0);
        String receiverName = intent.getStringExtra(Globals.PcHooft.EXTRA_RECEIVER_NAME);

        ImageView media = (ImageView) findViewById(R.id.media);
        media.setImageResource(PcHooftHelper.getHeaderMediaDrawable(mSelectedMedia));

        View progressbar = findViewById(R.id.llProgressbar);
        // Steps 1 and 2 are shown as done and step 3 as current, while the button caption below
        // names payment as step 4.
        PcHooftHelper.setProgressIcon(1, Globals.PcHooft.PROGRESS_CHECKED, progressbar);
        PcHooftHelper.setProgressIcon(2, Globals.PcHooft.PROGRESS_CHECKED, progressbar);
        PcHooftHelper.setProgressIcon(3, Globals.PcHooft.PROGRESS_ENABLED, progressbar);

        EditText et = (EditText) findViewById(R.id.etCardName);
        findViewById(R.id.llSendCard).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.btnSendCaption)).setText(getString(R.string.nextstep_numbered, 4, getString(R.string.payment)));

        // Prefills the receiver name only when both the field and the extra exist; otherwise the
        // field keeps its layout text.
        if (et != null && receiverName != null) {
            et.setText(receiverName);
        }

        findViewById(R.id.btnSend).setOnClickListener(this);

        // The dialog is only set up here without a title and with the sending text; the later
        // dismiss call closes it only if it is showing.
        mSpinner = new ProgressDialog(this);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage(getString(R.string.sending));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                sendMessage();
                break;
            default:
                break;
        }
    }

    private void sendMessage() {
        try {
            switch (mSelectedMedia) {
                // physical card
                case Globals.PcHooft.MEDIA_FYSIEKE_KAART:
                    Order order = new Order();
                    // Each call throws at the first empty field, so the call order decides which
                    // field is reported: receiver name, receiver address, sender name, then sender
                    // mail.
                    order.setRecName(getTextFromView((EditText) findViewById(R.id.etCardName), getString(R.string.namereceiver)));
                    order.setRecAddress(getTextFromView((EditText) findViewById(R.id.etCardAddress), getString(R.string.addressreceiver)));
                    order.setSenName(getTextFromView((EditText) findViewById(R.id.etCardNameName), getString(R.string.namesender)));

                    String mail = getTextFromView((EditText) findViewById(R.id.etCardEmailAddress), getString(R.string.mailsender));
                    // The format check runs only after the emptiness check has passed, so for
                    // example "jan@" gets the validmailsender message instead of the generic
                    // required-field one.
                    if (!validEmail(mail)) {
                        throw new RequiredFieldMissingException(getString(R.string.validmailsender), getString(R.string.mailsender), findViewById(R.id.etCardEmailAddress).getId());
                    }

                    order.setSenMail(mail);
                    order.setCard(mCard);

                    // Stays empty when the lettertype matches none of the cases, for example 0
                    // from a missing extra.
                    String fontName = "";
                    switch (mSelectedLettertype) {
                        case Globals.PcHooft.FONT_COURIER:
                            fontName = "Courier";
                            break;
                        case Globals.PcHooft.FONT_TIMES:
                            fontName = "Times New Roman";
                            break;
                        case Globals.PcHooft.FONT_HELVETICA:
                            fontName = "Helvetica";
                            break;
                        case Globals.PcHooft.FONT_GEORGIA:
                            fontName = "Georgia";
                            break;
                        case Globals.PcHooft.FONT_GEORGIA_ITALIC:
                            fontName = "Georgia Italic";
                            break;
                        case Globals.PcHooft.FONT_BURSTMYBUBBLE:
                            fontName = "Burst My Bubble";
                            break;
                        default:
                            break;
                    }

                    order.setFontName(fontName);
                    order.setMessage(mMessage);

                    Intent intent = new Intent(this, PaymentActivity.class);
                    // Copies every extra of the incoming Intent, such as message, card and media
                    // type, so PaymentActivity receives them alongside the new order.
                    intent.putExtras(getIntent());
                    intent.putExtra(Globals.PcHooft.EXTRA_ORDER, order);
                    // This request code is the one onActivityResult checks before it finishes this
                    // screen.
                    startActivityForResult(intent, Globals.PcHooft.REQUESTCODE_FYSIEK);

                    break;
                default:
                    break;
            }
        } catch (RequiredFieldMissingException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

            // The exception carries the field's view id, so focus moves to the exact input that
            // failed.
            View view = findViewById(e.getFieldId());
            if (view != null) {
                view.requestFocus();
            }
        } catch (ActivityNotFoundException anf) {
            // Raised when startActivityForResult cannot resolve the target activity.
            Toast.makeText(this, getString(R.string.nomailapp), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Any other failure is only printed to the log and the user sees no feedback.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case Globals.PcHooft.REQUESTCODE_FYSIEK:
                // A cancelled or failed payment leaves this screen open, so the entered fields can
                // still be edited.
                switch (resultCode) {
                    case RESULT_OK:
                        setResult(RESULT_OK);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private boolean validEmail(String email) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        // matches() requires the whole string to fit the platform email pattern, not just a part
        // of it.
        return pattern.matcher(email).matches();
    }

    private String getTextFromView(EditText et, String fieldName) throws RequiredFieldMissingException {
        return getTextFromView(et, fieldName, true);
    }

    /**
     * Trims the input first, so a field with only spaces counts as empty; when isRequired is
     * false, an empty string is returned instead of an exception.
     */
    private String getTextFromView(EditText et, String fieldName, boolean isRequired) throws RequiredFieldMissingException {
        String s = et.getText().toString().trim();

        if (isRequired && s.equalsIgnoreCase("")) {
            // Fills the field name into the requiredfielderror format string, and passes the name
            // and the view id for the catch block in sendMessage.
            throw new RequiredFieldMissingException(String.format(getString(R.string.requiredfielderror), fieldName), fieldName, et.getId());
        }

        return s;
    }

    private void dismissProgressDialog() {
        if (mSpinner != null && mSpinner.isShowing()) {
            mSpinner.dismiss();
        }
    }
}
