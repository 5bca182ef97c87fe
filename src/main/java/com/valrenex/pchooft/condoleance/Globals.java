/*
 * Holds app-wide constants in three static nested groups: server addresses plus screen, setting,
 * media, extra-key and font values; payment page addresses; and analytics page paths. The server
 * fields are built once, at class initialization, from string resources read through
 * CDApplication.getAppContext(). That context must therefore be ready before any of them, or any
 * PaymentService field, is first touched. Activities pass these values between screens as request
 * codes and intent extra keys, and return the analytics paths from getTrackingPageName.
 */
package com.valrenex.pchooft.condoleance;

import com.valrenex.pchooft.condoleance.app.CDApplication;
import com.squareup.okhttp.CertificatePinner;

/**
 * Global constants of the app, grouped in static classes
 */
public class Globals {
    public static class PcHooft {
        /**
         * Initialized in declaration order: SCHEME and HOST must come before BASE_URL, which
         * BASE_API_URL and PaymentService.PS_RETURN_URL build on.
         */
        public static final String SCHEME = CDApplication.getAppContext().getString(R.string.ne_base_scheme);
        public static final String HOST = CDApplication.getAppContext().getString(R.string.ne_base_host);
        public static final String BASE_URL = String.format("%1$s://%2$s/", SCHEME, HOST);
        public static final String BASE_API_URL = String.format("%1$s%2$s/", BASE_URL, CDApplication.getAppContext().getString(R.string.ne_base_api_path));
        public static final String BASE_IMAGES_URL = BASE_URL;

        /**
         * Request codes for startActivityForResult; each value is distinct so onActivityResult can
         * tell the callers apart, as CardSelectionActivity does with REQUESTCODE_PREVIEW.
         */
        public static final int REQUESTCODE_FILTER          = 1;
        public static final int REQUESTCODE_FYSIEK          = 3;
        public static final int REQUESTCODE_PREVIEW         = 8;
        public static final int REQUESTCODE_NON_FYSIEK      = 7;
        public static final int REQUESTCODE_MEDIUMSELECTION = 12;
        public static final int REQUESTCODE_SHARE           = 11;
        public static final int REQUESTCODE_ING_BANKING     = 13;

        public static final String APPSETTINGS = "APPSETTINGS";
        public static final String APPSETTINGS_SHOW_INTRO = "APPSETTINGS_SHOW_INTRO";
        public static final String APPSETTINGS_LANG = "APPSETTINGS_LANG";
        public static final String APPSETTINGS_LANG_ID = "APPSETTINGS_LANG_ID";
        /**
         * Kept as a string because it is the default of a string preference; readers turn it into
         * the number 11 with Integer.parseInt.
         */
        public static final String DEFAULT_LANGUAGE = "11";

        public static final int MEDIA_FYSIEKE_KAART = 4;
        public static final int MEDIA_MAIL_KORT = 2;
        public static final int MEDIA_MAIL_LANG = 3;
        public static final int MEDIA_FACEBOOK = 5;
        public static final int MEDIA_SMS = 6;
        public static final int MEDIA_TWITTER = 7;
        public static final int MEDIA_WHATSAPP = 8;
        public static final int MEDIA_HYVES = 9;
        public static final int MEDIA_SHARE = 10;

        /**
         * Intent extra keys; CardSelectionActivity forwards every incoming extra and adds the
         * chosen card under EXTRA_CARD.
         */
        public static final String EXTRA_FILTERS_MEDIATYPE = "EXTRA_FILTERS_MEDIATYPE";
        public static final String EXTRA_FILTERS_TEKSTTYPE = "EXTRA_FILTERS_TEKSTTYPE";
        public static final String EXTRA_RECEIVER_NAME = "EXTRA_RECEIVER_NAME";
        public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
        public static final String EXTRA_ORDER = "EXTRA_ORDER";
        public static final String EXTRA_CARD = "EXTRA_CARD";
        public static final String EXTRA_LETTERTYPE = "EXTRA_LETTERTYPE";
        public static final String EXTRA_MEDIA_TYPE = "EXTRA_MEDIA_TYPE";
        public static final String EXTRA_FILTER = "EXTRA_FILTER";
        public static final String EXTRA_FILTER_RELATION = "EXTRA_FILTER_RELATION";
        public static final String EXTRA_FILTER_LANGUAGE = "EXTRA_FILTER_LANGUAGE";
        public static final String EXTRA_MESSAGE_LANGUAGEID = "EXTRA_MESSAGE_LANGUAGEID";
        public static final String EXTRA_MESSAGE_MAXCHARS = "EXTRA_MESSAGE_MAXCHARS";

        /**
         * Distinct powers of two, so each value occupies its own bit.
         */
        public static final int PROGRESS_ENABLED = 1;
        public static final int PROGRESS_CHECKED = 2;
        public static final int PROGRESS_HIDE = 4;
        /**
         * Formatted into the cardprice string resource on the card selection screen.
         */
        public static final double CARDPRICE = 2.99;

        public static final int FONT_COURIER = 0;
        public static final String FONT_COURIER_RESOURCE = "Courier.otf";
        /**
         * FONT_DEFAULT shares the value 1 with FONT_TIMES, and the Georgia italic id maps to the
         * same font file as plain Georgia.
         */
        public static final int FONT_DEFAULT = 1;
        public static final int FONT_TIMES = 1;
        public static final String FONT_TIMES_RESOURCE = "TimesRoman.otf";
        public static final int FONT_HELVETICA = 2;
        public static final String FONT_HELVETICA_RESOURCE = "Helvetica.ttf";
        public static final int FONT_GEORGIA = 3;
        public static final String FONT_GEORGIA_RESOURCE = "Georgia.ttf";
        public static final int FONT_GEORGIA_ITALIC = 4;
        public static final String FONT_GEORGIA_ITALIC_RESOURCE = "Georgia.ttf";
        public static final int FONT_BURSTMYBUBBLE = 5;
        public static final String FONT_BURSTMYBUBBLE_RESOURCE = "BurstMyBubble.ttf";

        public static final String SHARE_TITLE = "Gecondoleerd";

        /**
         * Marker tokens delimited by # characters.
         */
        public static final String DECEASE_NAME = "#OVERLEDENE#";
        public static final String RECEIVER_NAME = "#NAAM#";
        public static final String RELATION_NAME = "#RELATIE#";


        /**
         * Builds a new pinner on every call, holding one pin entry keyed by BASE_URL, so calling
         * it also forces the resource-based fields above to initialize.
         */
        public static CertificatePinner getCertificatePinner() {
            return new CertificatePinner.Builder()
                    .add(BASE_URL, "sha1/BOGUSPIN")
                    .build();
        }
    }

    public static class PaymentService {
        public static final String PS_WEB_SHOP_URL = "http://www.webshop.example/";


        //constants
        public static final String PS_IDEAL_HANDLER = String.format("https://twyp.secure-ing.com/ncol/%s/order_Anetb_flowhandler.asp", "prod");
        public static final String PS_ORDER_CANCEL_URL = String.format("https://twyp.secure-ing.com/ncol/%s/Order_Cancel.asp", "prod");
        public static final String PS_ORDER_AGREE_URL = String.format("https://twyp.secure-ing.com/ncol/%s/order_Agree.asp", "prod");
        /**
         * Referencing PcHooft.BASE_URL here means loading PaymentService also initializes PcHooft
         * and its resource lookups.
         */
        public static final String PS_RETURN_URL = String.format("%sindex.php?page=PaymentServiceReturnPage", PcHooft.BASE_URL);

    }


    public static class GoogleAnalytics{
        /**
         * Page paths returned by getTrackingPageName and sent as page views by
         * BaseActivity.onStart.
         */
        public static final String APPLY_FILTERS = "/applyfilters";
        public static final String HOME = "/home";
        public static final String HOW_TO = "/howto";
        public static final String MESSAGE_PREVIEW = "/messagepreview";
        public static final String MESSAGE_SENT = "/messagesent";
        public static final String PAYMENT = "/payment";
        public static final String SELECT_CARD = "/selectcard";
        public static final String SELECT_MEDIUM = "/selectmedium";
        public static final String SELECT_MESSAGE = "/selectmessage";
        public static final String SEND_MESSAGE = "/sendmessage";

    }

}
