package com.valrenex.pchooft.condoleance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.TestBackend;
import com.valrenex.pchooft.condoleance.model.card.Card;
import com.valrenex.pchooft.condoleance.model.card.CardContainer;
import com.valrenex.pchooft.condoleance.model.order.Order;
import com.valrenex.pchooft.condoleance.util.TypeFaces;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 6 and 7: order a printed card (gallery, preview with letter type, address form) and pay for
 * it. Nothing pays: the payment page's return is the test's own call on the page's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintedCardTest {

    @Test
    public void orderAndPayForPrintedCard() {
        // The cached cards are cleared for language id 11, the same id the intent carries, so the
        // gallery has to load them from the test backend.
        TestBackend.start();
        CardContainer.setCards(null, 11);
        // The extras MediumSelectionActivity starts the card screen with.
        Intent intent = new Intent().putExtra("EXTRA_RECEIVER_NAME", "Anna").putExtra("EXTRA_MESSAGE", "Veel sterkte")
                .putExtra("EXTRA_MEDIA_TYPE", 4).putExtra("EXTRA_MESSAGE_MAXCHARS", 200).putExtra("EXTRA_MESSAGE_LANGUAGEID", 11);
        CardSelectionActivity cards = Robolectric.buildActivity(CardSelectionActivity.class, intent).setup().get();
        Gallery gallery = cards.findViewById(R.id.lvCardList);
        // idleUntil returns true once the condition holds; here that is when the first gallery
        // child shows a full-size card bitmap (see loaded).
        assertTrue(TestBackend.idleUntil(() -> gallery.getChildCount() > 0 && loaded((ImageView) gallery.getChildAt(0))));
        // The backend serves three cards.
        assertEquals(3, gallery.getAdapter().getCount());
        // The price line is the cardprice format string filled with Globals.PcHooft.CARDPRICE.
        assertEquals(String.format(cards.getString(R.string.cardprice), Globals.PcHooft.CARDPRICE),
                ((TextView) cards.findViewById(R.id.tvPrice)).getText().toString());
        ImageView step1 = cards.findViewById(R.id.progress1);
        // The first of the progress circles is drawn in its "on" state on the card screen.
        assertEquals(R.drawable.progress_circle_1_on, shadowOf(step1.getDrawable()).getCreatedFromResId());

        // Continue takes the selected card, a tap the tapped one.
        gallery.setSelection(1);
        TestBackend.idleUntil(() -> cards.mSelectedPosition == 1);
        cards.findViewById(R.id.btnMediumselectContinue).performClick();
        Intent chosen = shadowOf(cards).getNextStartedActivityForResult().intent;
        assertEquals(2, ((Card) chosen.getParcelableExtra("EXTRA_CARD")).getId());
        // The click passes the first child's view but position 2. The position decides which card
        // is sent, so card id 3 is chosen.
        gallery.performItemClick(gallery.getChildAt(0), 2, 2);
        Intent toPreview = shadowOf(cards).getNextStartedActivityForResult().intent;
        assertEquals(PreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        assertEquals(3, ((Card) toPreview.getParcelableExtra("EXTRA_CARD")).getId());
        assertEquals("Anna", toPreview.getStringExtra("EXTRA_RECEIVER_NAME"));

        // The preview: the card's image, Times by default, the chooser sets the font from the assets.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
        // The preview loads the card image as well, and the test waits for it as it did for the
        // gallery.
        assertTrue(TestBackend.idleUntil(() -> loaded((ImageView) preview.findViewById(R.id.ivPreviewCard))));
        TextView letterType = preview.findViewById(R.id.tvLeterrType);
        EditText text = preview.findViewById(R.id.etPreviewMessage);
        // assertSame holds because the field's typeface is the very object TypeFaces.get returns
        // for that asset name, not merely an equal font.
        assertEquals("Times New Roman", letterType.getText().toString());
        assertSame(TypeFaces.get(preview, "TimesRoman.otf"), text.getTypeface());
        preview.findViewById(R.id.btnLetterType).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The letter type chooser offers six fonts, with Courier at index 0.
        assertEquals(6, dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(0);
        assertEquals("Courier", letterType.getText().toString());
        assertSame(TypeFaces.get(preview, "Courier.otf"), text.getTypeface());
        preview.findViewById(R.id.btnEditContinue).performClick();
        Intent toSend = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(SendActivity.class.getName(), toSend.getComponent().getClassName());
        // Only the index of the chosen font travels to the form, here 0.
        assertEquals(0, toSend.getIntExtra("EXTRA_LETTERTYPE", -1));

        // The form, receiver's name prefilled, builds the order.
        SendActivity send = Robolectric.buildActivity(SendActivity.class, toSend).setup().get();
        // The form prefills the receiver's name from the extras.
        assertEquals("Anna", ((EditText) send.findViewById(R.id.etCardName)).getText().toString());
        MediumSelectionActivityTest.type(send, R.id.etCardAddress, "Dorpsstraat 1, Utrecht");
        MediumSelectionActivityTest.type(send, R.id.etCardNameName, "Piet");
        MediumSelectionActivityTest.type(send, R.id.etCardEmailAddress, "piet@example.nl");
        send.findViewById(R.id.btnSend).performClick();
        Intent toPay = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), toPay.getComponent().getClassName());
        Order order = toPay.getParcelableExtra("EXTRA_ORDER");
        // The order joins the form fields, the font name resolved from index 0, the message and
        // the card id.
        assertEquals("Anna|Dorpsstraat 1, Utrecht|Piet|piet@example.nl|Courier|Veel sterkte|3",
                String.join("|", order.getRecName(), order.getRecAddress(), order.getSenName(), order.getSenMail(),
                        order.getFontName(), order.getMessage(), String.valueOf(order.getCard().getId())));

        // The payment page gets the order.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, toPay).setup().get();
        WebView web = payment.findViewById(R.id.webView1);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL starts at index.php under BASE_URL; the message passes it to assertTrue so
        // a failure shows the actual URL.
        assertTrue(url, url.startsWith(Globals.PcHooft.BASE_URL + "index.php?"));
        Uri page = Uri.parse(url);
        StringBuilder fields = new StringBuilder();
        // The query parameters are read in a fixed order and joined with "|". A missing parameter
        // would show up as "null" in the joined string.
        for (String name : "page AMOUNT REC_NAME REC_ADDRESS SEN_NAME SEN_MAIL CARD_ID CARD_FONT CARD_MSG".split(" ")) {
            fields.append(page.getQueryParameter(name)).append('|');
        }
        assertEquals("PaymentServicePage|299|Anna|Dorpsstraat 1, Utrecht|Piet|piet@example.nl|3|Courier|Veel sterkte|", fields.toString());

        // Unpaid: back to the form, which stays.
        shadowOf(send).receiveResult(toPay, Activity.RESULT_CANCELED, null);
        assertFalse(send.isFinishing());

        // The page returns accepted: paid, and the chain closes up to the sent screen.
        web.getWebViewClient().onPageFinished(web, Globals.PaymentService.PS_RETURN_URL + "&PAYMENTRESULT=ACCEPTED");
        assertTrue(payment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        // Each screen that gets RESULT_OK finishes with RESULT_OK in turn; the preview also starts
        // CompleteActivity before it closes.
        shadowOf(send).receiveResult(toPay, Activity.RESULT_OK, null);
        assertTrue(send.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        shadowOf(preview).receiveResult(toSend, Activity.RESULT_OK, null);
        assertEquals(CompleteActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
        shadowOf(cards).receiveResult(toPreview, Activity.RESULT_OK, null);
        assertTrue(cards.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
    }

    @Test
    public void failedCardLoadShowsToastAndCloses() {
        // With the backend stopped, the card load fails. The screen shows the nocards toast and
        // finishes with RESULT_CANCELED.
        TestBackend.stop();
        CardContainer.setCards(null, 11);
        CardSelectionActivity screen = Robolectric.buildActivity(CardSelectionActivity.class).setup().get();
        assertTrue(TestBackend.idleUntil(screen::isFinishing));
        assertEquals(screen.getString(R.string.nocards), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void formChecksRequiredFieldsInOrderThenTheMailAddress() {
        // A receiver name of only spaces counts as empty, so the first click complains about the
        // receiver. Letter type 4 later gives "Georgia Italic".
        Intent intent = new Intent().putExtra("EXTRA_MEDIA_TYPE", 4).putExtra("EXTRA_RECEIVER_NAME", "  ")
                .putExtra("EXTRA_LETTERTYPE", 4).putExtra("EXTRA_CARD", new Card()).putExtra("EXTRA_MESSAGE", "Sterkte");
        SendActivity form = Robolectric.buildActivity(SendActivity.class, intent).setup().get();
        int[] fields = {R.id.etCardName, R.id.etCardAddress, R.id.etCardNameName, R.id.etCardEmailAddress};
        int[] names = {R.string.namereceiver, R.string.addressreceiver, R.string.namesender, R.string.mailsender};
        // Each click toasts the first empty field in form order and focuses it. The field is then
        // filled, the mail field last with an address the form rejects.
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.btnSend).performClick();
            String toast = form.getString(R.string.requiredfielderror, form.getString(names[i]));
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            assertTrue(form.findViewById(fields[i]).isFocused());
            MediumSelectionActivityTest.type(form, fields[i], i < 3 ? "x" : "piet@example");
        }
        // Focus is moved away first, so the next check proves the mail check itself moves focus to
        // the mail field.
        form.findViewById(R.id.etCardName).requestFocus();
        form.findViewById(R.id.btnSend).performClick();
        assertEquals(form.getString(R.string.validmailsender), ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.etCardEmailAddress).isFocused());
        // As long as any check fails, no payment screen is started.
        assertNull(shadowOf(form).getNextStartedActivity());

        MediumSelectionActivityTest.type(form, R.id.etCardEmailAddress, "piet@example.nl");
        form.findViewById(R.id.btnSend).performClick();
        Order order = shadowOf(form).getNextStartedActivityForResult().intent.getParcelableExtra("EXTRA_ORDER");
        assertEquals("Georgia Italic", order.getFontName());
    }

    @Test
    public void onlyAnAcceptedResultPays() {
        String back = Globals.PaymentService.PS_RETURN_URL + "&PAYMENTRESULT=";
        assertEquals(Activity.RESULT_OK, pageFinished(back + "accepted"));
        assertEquals(Activity.RESULT_OK, pageFinished(back + "SUCCESS"));
        assertEquals(Activity.RESULT_OK, pageFinished("condoleance://pay/?PAYMENTRESULT=ACCEPTED"));
        // DECLINED, a return without a result, and EXCEPTION all end unpaid. The agree page leaves
        // the screen open, which pageFinished reports as RESULT_FIRST_USER.
        assertEquals(Activity.RESULT_CANCELED, pageFinished(back + "DECLINED"));
        assertEquals(Activity.RESULT_CANCELED, pageFinished(Globals.PaymentService.PS_RETURN_URL));
        assertEquals(Activity.RESULT_CANCELED, pageFinished("condoleance://pay/?PAYMENTRESULT=EXCEPTION"));
        assertEquals(Activity.RESULT_FIRST_USER, pageFinished(Globals.PaymentService.PS_ORDER_AGREE_URL));

        // iDEAL: the handler's status decides when the page goes on to the memorial site.
        for (String status : new String[]{"SUCCESS", "FAILURE"}) {
            PaymentActivity payment = payment();
            WebView web = payment.findViewById(R.id.webView1);
            WebViewClient client = web.getWebViewClient();
            assertFalse(client.shouldOverrideUrlLoading(web, Globals.PaymentService.PS_IDEAL_HANDLER + "?IDEALStatus=" + status));
            assertTrue(client.shouldOverrideUrlLoading(web, "http://www.memorial.example/"));
            int result = status.equals("SUCCESS") ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
            assertEquals(result, shadowOf(payment).getResultCode());
        }

        // The cancel page ends unpaid.
        PaymentActivity payment = payment();
        WebView web = payment.findViewById(R.id.webView1);
        // The cancel page ends the screen as soon as it starts loading, before it finishes.
        web.getWebViewClient().onPageStarted(web, Globals.PaymentService.PS_ORDER_CANCEL_URL, null);
        assertTrue(payment.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
    }

    @Test
    public void backLinksAndTheBankApp() {
        PaymentActivity payment = payment();
        WebView web = payment.findViewById(R.id.webView1);
        WebViewClient client = web.getWebViewClient();

        // Back steps back within the page, is swallowed on the agree and iDEAL pages, else leaves unpaid.
        shadowOf(web).setCanGoBack(true);
        client.onPageStarted(web, "https://pay.example/step2", null);
        payment.onBackPressed();
        client.onPageStarted(web, Globals.PaymentService.PS_ORDER_AGREE_URL, null);
        payment.onBackPressed();
        client.onPageStarted(web, Globals.PaymentService.PS_IDEAL_HANDLER + "?x=1", null);
        payment.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(payment.isFinishing());
        // Without history, back ends the screen unpaid even while the iDEAL page is showing.
        shadowOf(web).setCanGoBack(false);
        payment.onBackPressed();
        assertTrue(payment.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());

        // A condoleance:// link, in the page or from the bank app (singleTop), is opened as http.
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class, payIntent()).setup();
        payment = controller.get();
        web = payment.findViewById(R.id.webView1);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "condoleance://pay/index.php?PAYMENTRESULT=ACCEPTED"));
        assertEquals("http://pay/index.php?PAYMENTRESULT=ACCEPTED", shadowOf(web).getLastLoadedUrl());
        // A link arriving as a new intent to the running screen is loaded the same way.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("condoleance://pay/?PAYMENTRESULT=2")));
        assertEquals("http://pay/?PAYMENTRESULT=2", shadowOf(web).getLastLoadedUrl());

        // The bank's page goes to the bank app only where it is installed; its OK pays.
        String bank = "https://www.ing.nl/ideal/start";
        // While the bank's package is not installed, its page stays in the web view and nothing is
        // started.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(web, bank));
        assertNull(shadowOf(payment).getNextStartedActivity());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.ing.mobile";
        // Once the package is installed, the page is handed to that app for a result. The intent
        // names the package and carries the page URL as data.
        shadowOf(payment.getPackageManager()).installPackage(app);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, bank));
        Intent toBank = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals("com.ing.mobile", toBank.getPackage());
        assertEquals(bank, toBank.getDataString());
        // RESULT_OK from the bank app finishes the payment screen with RESULT_OK.
        shadowOf(payment).receiveResult(toBank, Activity.RESULT_OK, null);
        assertTrue(payment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
    }

    /** The result a fresh payment screen ends with when the page finishes at url, or RESULT_FIRST_USER if it stays. */
    private int pageFinished(String url) {
        // A fresh screen for each URL keeps one result from carrying over into the next check.
        PaymentActivity payment = payment();
        WebView web = payment.findViewById(R.id.webView1);
        web.getWebViewClient().onPageFinished(web, url);
        return payment.isFinishing() ? shadowOf(payment).getResultCode() : Activity.RESULT_FIRST_USER;
    }

    private static PaymentActivity payment() {
        return Robolectric.buildActivity(PaymentActivity.class, payIntent()).setup().get();
    }

    private static Intent payIntent() {
        // Only medium 4 and an empty Card are given, which is enough for the payment screen to
        // load a page in these tests.
        return new Intent().putExtra("EXTRA_MEDIA_TYPE", 4).putExtra("EXTRA_CARD", new Card());
    }

    private static boolean loaded(ImageView image) {
        // The image counts as loaded only when the view holds a bitmap exactly image_size_width
        // pixels wide; any other drawable, or a bitmap of another width, does not count.
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()
                == image.getResources().getDimensionPixelSize(R.dimen.image_size_width);
    }
}
