/*
 * Runs the card payment inside a WebView and finishes with RESULT_OK or RESULT_CANCELED depending
 * on the status it reads from the URLs the payment pages go through. onCreate always calls init
 * first, because it creates mWebView and the spinner. It then either builds the payment-service
 * URL from the Order extra or, when the launching intent carries a data URI, loads that URI as a
 * returning payment result. MyWebViewClient watches navigations and page loads, stores the status
 * in mPaymentStatus and decides the outcome, and mLastLoadedUrl feeds the back-button rules. Bank
 * links can be handed to the ING app, whose answer returns through onActivityResult.
 */
package com.valrenex.pchooft.condoleance.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valrenex.library.util.SystemUtils;
import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.model.card.Card;
import com.valrenex.pchooft.condoleance.model.order.Order;
import com.valrenex.pchooft.condoleance.util.PcHooftHelper;

import java.util.Locale;

public class PaymentActivity extends BaseActivity {
	/**
	 * A status counts as success when it equals ACCEPTED or SUCCESS, ignoring case; the same test
	 * is repeated at every place the outcome is decided.
	 */
	public static final String QUERY_PARAM_PAYMENTRESULT = "PAYMENTRESULT";
    public static final String QUERY_PARAM_IDEAL = "IDEALStatus";
    public static final String IDEAL_SUCCESS = "SUCCESS";
    public static final String PAYMENT_SERVICE_ACCEPTED = "ACCEPTED";

	private WebView mWebView = null;
	private ProgressDialog mSpinner;
 
	/**
	 * Filled from the IDEALStatus or PAYMENTRESULT query parameter, or set to "Cancelled" on the
	 * cancel URL, and read when the flow reaches its end URL.
	 */
	private String mPaymentStatus;
	/**
	 * Starts as an empty string so onBackPressed can compare it before any page has started
	 * loading.
	 */
	private String mLastLoadedUrl = "";

	private Card mCard;
	private String mMessage;
    private String mReceiverName;
	private int mSelectedMedia;
    private Order mOrder;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment);		
		init();
        // A data URI means a redirect has brought the user back into the app, so the result page
        // is loaded instead of starting a new payment.
        if(getIntent() != null && getIntent().getData() != null){
            processPaymentResult(getIntent().getData());
        } else {
            initPayment();
        }
        View navb = findViewById(R.id.navbarr);
        navb.bringToFront();
	}
	
	private void initPayment(){
		// Extras are read only while no card is held; without a Card extra the activity ends as
		// cancelled before anything is loaded, even when an Order is present.
		if(mCard == null){
			Intent intent = getIntent();
		    mMessage = intent.getStringExtra(Globals.PcHooft.EXTRA_MESSAGE);
			mSelectedMedia = intent.getIntExtra(Globals.PcHooft.EXTRA_MEDIA_TYPE, 0);
		    mCard = intent.getParcelableExtra(Globals.PcHooft.EXTRA_CARD);
            mReceiverName = intent.getStringExtra(Globals.PcHooft.EXTRA_RECEIVER_NAME);
            mOrder = intent.getParcelableExtra(Globals.PcHooft.EXTRA_ORDER);
			
			if(mCard == null){
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
		} 
			
		loadPaymentService();
	}

    @Override
    protected void onStop() {
       super.onStop();

       // Closes the spinner when the activity stops, so a showing dialog is not left on a window
       // that is going away.
       dismissProgressDialog() ;
    }
    @Override
    public String getTrackingPageName() {
        return Globals.GoogleAnalytics.PAYMENT;
    }


    @Override
    protected void onNewIntent(Intent intent) {
       super.onNewIntent(intent);
        // Handles a redirect delivered to the activity while it is already running, in the same
        // way as onCreate.
        if(intent != null && intent.getData() != null){
            processPaymentResult(intent.getData());
        }
    }

    private void processPaymentResult(Uri uri){
        if(uri != null){
            String url;
            if(uri.getScheme().equals("condoleance")){
                //change to http
                Uri.Builder builder = uri.buildUpon();
                builder.scheme("http");
                url = builder.toString();
            }else{
                url = uri.toString();
            }
            mWebView.loadUrl(url);
        }
    }

	 @SuppressLint("SetJavaScriptEnabled")
	private void init() {
		   // Marks steps 1 to 3 as done and step 4, this payment, as the current one.
		   final View progressBar = findViewById( R.id.llProgressbar );
		   PcHooftHelper.setProgressIcon(1, Globals.PcHooft.PROGRESS_CHECKED, progressBar);
		   PcHooftHelper.setProgressIcon(2, Globals.PcHooft.PROGRESS_CHECKED, progressBar);
		   PcHooftHelper.setProgressIcon( 3, Globals.PcHooft.PROGRESS_CHECKED, progressBar );
		   PcHooftHelper.setProgressIcon( 4, Globals.PcHooft.PROGRESS_ENABLED, progressBar );
				
		   findViewById(R.id.rlPayment).setVisibility(View.GONE);	
		   mSpinner = new ProgressDialog(PaymentActivity.this);
		   mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
	       mSpinner.setMessage("Loading...");
	      
	      		CookieManager cookieManager = CookieManager.getInstance();
	      		// Removes every stored cookie before the first load, so each payment starts
	      		// without an earlier web session.
	      		cookieManager.removeAllCookie();
	      	
	      	mWebView = (WebView) findViewById(R.id.webView1);
	      	WebSettings settings = mWebView.getSettings();
	      
	        if (settings != null){
	             settings.setJavaScriptEnabled(true);
	            settings.setUseWideViewPort(true);
	             settings.setBuiltInZoomControls(true);
	                
	            // Pinch zoom stays on, but the on-screen zoom buttons are hidden.
	            settings.setDisplayZoomControls(false);
	       }
	        
	      // Both clients are set here, before any loadUrl, so the callbacks also see the first
	      // page.
	      mWebView.setWebViewClient(new MyWebViewClient());
	      mWebView.setWebChromeClient(new MyWebChromeClient());
	 }
   
    private void loadPaymentService(){
		Uri.Builder builder = new Uri.Builder();
        builder.scheme(Globals.PcHooft.SCHEME)
				.encodedAuthority(Globals.PcHooft.HOST)
				.appendPath("index.php")
				.appendQueryParameter("page", "PaymentServicePage")
				.appendQueryParameter("AMOUNT", String.valueOf(299))
                .appendQueryParameter("SCHEMA", "condoleance")
				.appendQueryParameter("ACCEPTURL", "https://condolence.example/success");

        // Recipient, sender and card fields are sent only when an Order extra is present; CARD_ID
        // becomes an empty string when the order has no card.
        if(mOrder != null){
            builder.appendQueryParameter("REC_NAME", mOrder.getRecName())
                        .appendQueryParameter("REC_ADDRESS", mOrder.getRecAddress())
                        .appendQueryParameter("SEN_NAME", mOrder.getSenName())
                        .appendQueryParameter("SEN_MAIL", mOrder.getSenMail())
                        .appendQueryParameter("CARD_ID", mOrder.getCard() != null ? String.valueOf(mOrder.getCard().getId()) : "")
                        .appendQueryParameter("CARD_FONT", mOrder.getFontName())
                        .appendQueryParameter("CARD_MSG", mOrder.getMessage());

        }

        String url = builder.build().toString();
		mWebView.loadUrl(url);
    }

    private void paymentCompleted(){
		setResult(RESULT_OK);
  	  	finish();
    }

    private void paymentCancelled(){
		setResult(RESULT_CANCELED);
  	  	finish();	
    }
   
    @Override
    public void onBackPressed() {
        // On the order-agree page and on any iDEAL handler page, back does nothing. Elsewhere it
        // steps back through WebView history, and only with no history does the default handler
        // finish the activity, which reports RESULT_CANCELED unless a result was set.
        if (mWebView.canGoBack()) {
        	if (mLastLoadedUrl.equalsIgnoreCase(Globals.PaymentService.PS_ORDER_AGREE_URL) || 
        			mLastLoadedUrl.toLowerCase(Locale.US).startsWith(Globals.PaymentService.PS_IDEAL_HANDLER.toLowerCase(Locale.US))){
        		//swallow back pressed event on these pages
        	}
        	else{
        		mWebView.goBack();
        	}
        } else {
            super.onBackPressed();
        }
    }

    private void dismissProgressDialog(){
    	if(mSpinner != null && mSpinner.isShowing()){
    		mSpinner.dismiss();
    	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that arrive while the activity is finishing are ignored. Only the ING request is
        // handled, and any result other than OK leaves the payment page open.
        if (!isFinishing()) {
            switch (requestCode) {
                case Globals.PcHooft.REQUESTCODE_ING_BANKING:
                    if (resultCode == RESULT_OK) {
                        paymentCompleted();
                    }
                    break;
            }
        }
    }

    /**
     * Turns navigations and finished pages into the activity's outcome; payment completion can be
     * detected in shouldOverrideUrlLoading, onPageFinished or onActivityResult.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // False lets the WebView load the URL itself; true means the URL was handled here and
            // the WebView does not load it.
            boolean returnValue = false;
            Uri uri = Uri.parse(url);

            // iDEAL handler URLs only record their IDEALStatus value, and loading goes on.
            if (url.toLowerCase(Locale.US).startsWith(Globals.PaymentService.PS_IDEAL_HANDLER.toLowerCase(Locale.US))){
                mPaymentStatus = Uri.parse(url).getQueryParameter(QUERY_PARAM_IDEAL);
                returnValue = false;
            }
            else if (url.equalsIgnoreCase("http://www.memorial.example/")) {
                if (mPaymentStatus != null && (mPaymentStatus.equalsIgnoreCase(PAYMENT_SERVICE_ACCEPTED) || mPaymentStatus.equalsIgnoreCase(IDEAL_SUCCESS))) {
                    paymentCompleted();
                } else {
                    paymentCancelled();
                }
                returnValue = true;
            }
            else if (url.contains("www.ing.nl") && SystemUtils.isPackageInstalled("com.ing.mobile", PaymentActivity.this)) {
                // hand the payment over to the installed ING banking app
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                i.setPackage("com.ing.mobile");
                startActivityForResult(i, Globals.PcHooft.REQUESTCODE_ING_BANKING);
                returnValue = true;
            } else if (uri != null && uri.getScheme().equalsIgnoreCase("condoleance")) {
                final Uri.Builder builder = uri.buildUpon().scheme("http");
                mWebView.loadUrl(builder.toString());
                returnValue = true;
            }
            return returnValue;
         }

         @Override
         public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        	 mLastLoadedUrl = url;
             // The spinner is not shown for an activity that is already finishing.
             if (!mSpinner.isShowing() && !isFinishing()) {
                 mSpinner.show();
             }

             // Loading stops at the cancel URL, so the cancel page is never shown before the
             // activity closes.
             if (url.equalsIgnoreCase( Globals.PaymentService.PS_ORDER_CANCEL_URL )) { //URL send in case of customer cancelling out of iDeal payment window
                 mPaymentStatus = "Cancelled";
                 view.stopLoading() ;
                 paymentCancelled();
             }
         }

         @Override
         public void onPageFinished(final WebView view, final String url) {
        	dismissProgressDialog();
        	
            // Example: a return URL ending in ?PAYMENTRESULT=accepted completes the payment, and
            // one without that parameter cancels it.
            if (url.toLowerCase(Locale.US).startsWith(Globals.PaymentService.PS_RETURN_URL.toLowerCase(Locale.US))){
                mPaymentStatus = Uri.parse(url).getQueryParameter(PaymentActivity.QUERY_PARAM_PAYMENTRESULT);

                // Proceed to next Activity
                if (mPaymentStatus != null && (mPaymentStatus.equalsIgnoreCase(PAYMENT_SERVICE_ACCEPTED) || mPaymentStatus.equalsIgnoreCase(IDEAL_SUCCESS))) {
            	    paymentCompleted();
                } else {
                    paymentCancelled();
                }
            }

            Uri uri = Uri.parse(url);
            // A finished page that still uses the custom scheme is decided the same way, and a
            // missing PAYMENTRESULT counts as cancelled.
            if(uri.getScheme().equals("condoleance")){
                mPaymentStatus = uri.getQueryParameter(PaymentActivity.QUERY_PARAM_PAYMENTRESULT);

                if( mPaymentStatus == null || (!mPaymentStatus.equalsIgnoreCase(PAYMENT_SERVICE_ACCEPTED) &&
                    !mPaymentStatus.equalsIgnoreCase(IDEAL_SUCCESS))){
                    paymentCancelled();
                } else {
                    paymentCompleted();
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
       	
        	if (error.toString().toLowerCase(Locale.US).contains("primary error: 3 certificate: Issued to: CN=*.agency.example".toLowerCase(Locale.US))) {
        		handler.proceed();
        	}
			else{
				super.onReceivedSslError(view, handler, error);
			}
		}
    }

    /**
     * Shows page alerts as toasts and page confirms as native OK/Cancel dialogs.
     */
    private class MyWebChromeClient extends WebChromeClient {      
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                final JsResult result) {
            // The alert is confirmed at once so the page's script does not wait, and the message
            // appears only as a long toast.
            result.confirm();
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // The dialog cannot be dismissed with back, so the JsResult is settled only through
            // the OK or Cancel button.
            new AlertDialog.Builder(PaymentActivity.this)               
                    .setMessage(message).setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    result.confirm();
                                }
                            }).setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    result.cancel();
                                }
                            }).setCancelable(false).create().show();
           return true;
        }
    }
}
