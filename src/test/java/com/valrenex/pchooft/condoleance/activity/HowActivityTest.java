package com.valrenex.pchooft.condoleance.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.valrenex.pchooft.condoleance.BuildConfig;
import com.valrenex.pchooft.condoleance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class HowActivityTest {

    @Test
    public void helpPageShowsVersionAndBuildYearAndItsMailLinkOpensAMailApp() {
        HowActivity how = Robolectric.buildActivity(HowActivity.class).setup().get();
        WebView webView = how.findViewById(R.id.wvHowTo);
        // The page is read from the last loadDataWithBaseURL call on the WebView.
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;

        GregorianCalendar built = new GregorianCalendar();
        // BUILD_TIME is in milliseconds, and the year is taken in the default time zone.
        built.setTimeInMillis(BuildConfig.BUILD_TIME);
        assertTrue(page.contains("Versie " + BuildConfig.VERSION_NAME));
        assertTrue(page.contains(how.getString(R.string.copyright, built.get(GregorianCalendar.YEAR))));
        // Any text still starting with [% would be a placeholder left unreplaced.
        assertFalse(page.contains("[%"));

        // group() is the whole mailto link, and group(1) is the address up to the closing quote.
        Matcher link = Pattern.compile("mailto:([^\"]+)").matcher(page);
        assertTrue(link.find());

        // No mail app: the toast, and the page does not follow the link itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // true means the WebView does not load the link itself.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, link.group()));
        assertEquals(how.getString(R.string.nomailapp), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(how).getNextStartedActivity());

        // A mail app gets the address and the feedback subject.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        // Registers a handler for plain-text ACTION_SEND, so the mail intent now resolves.
        shadowOf(how.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), mailApp);
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, link.group()));
        Intent mail = shadowOf(how).getNextStartedActivity();
        assertArrayEquals(new String[]{link.group(1)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(how.getString(R.string.feedback), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
