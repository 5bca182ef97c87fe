package com.valrenex.pchooft.condoleance.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.MailTo;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valrenex.library.util.CoreUtils;
import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HowActivity extends BaseActivity {

	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.how);
		init();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {

		mWebView = (WebView) findViewById(R.id.wvHowTo);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient());

		// Lines are joined without newlines, and a read failure yields an empty page. A JavaScript
		// "//" comment in the file would therefore swallow the rest of its line block.
		String html = readFromfile("webpages/howto/help.html");

		Map<String, String> tokens = new HashMap<String, String>();
		// The regex keyword prefix character, needed below
		// Also, the default is to use a JSON-like syntax: [%token%]
	
		String regexKeyword = "\\";

		// Shown if the package info lookup fails.
		String ver = "1.0";
		
		try {
			ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		tokens.put("\\[%CFBundleShortVersionString%]", ver);

		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(CoreUtils.getBuildDate(this));
		
		tokens.put("\\[%Copyright%]", getString(R.string.copyright, cal.get(GregorianCalendar.YEAR)));
		
		html = findAndReplace(html, tokens, regexKeyword);
		// The asset base URL lets relative links and images in help.html resolve from the same
		// folder.
		mWebView.loadDataWithBaseURL(
				"file:///android_asset/webpages/howto/", html, "text/html",
				"utf-8", null);

	}

	@Override
	public String getTrackingPageName() {
		return Globals.GoogleAnalytics.HOW_TO;
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			boolean handled = false;

			// Only mailto links are handled here and consumed by returning true. Every other URL
			// loads inside the WebView.
			if (MailTo.isMailTo(url)) {
				MailTo mt = MailTo.parse(url);
				String[] to = mt.getTo().split(",");

				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						getString(R.string.feedback));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(HowActivity.this, getString(R.string.nomailapp),
							Toast.LENGTH_LONG).show();
				}
				// Returned as true even when no mail app exists, so the WebView never tries to
				// open the mailto URL itself.
				handled = true;
			}
			return handled;
		}
	};

	/**
	 * Substitute keywords for strings in a source string. Need to define the
	 * keywords using a map (hash) of <keyword, substitute_string> That
	 * dictionary goes into the "tokens" argument. The regex argument defines
	 * the prefix to the token. (e.g. a "\\" is often needed for building
	 * JSON-like keywords: "\\[%keyword%\\]"
	 */
	private String findAndReplace(String text, Map<String, String> tokens,
			String regex) {

		// Join the keyword list from the tokens dictionary
		String pattern = TextUtils.join("|", tokens.keySet());

		// Create a Pattern object, can't use simple String
		Pattern pat = Pattern.compile(pattern);

		// Now create a matcher object
		Matcher m = pat.matcher(text);

		// Process text creating a StringBuffer with the substitutions
		// as needed, using a simple associative array
		StringBuffer sb = new StringBuffer();
		while (m.find()) {

			// Build the token name, and get the value from the map
			String sToken = regex + m.group(0);
			String replacement = tokens.get(sToken);

			// Now append it to the buffer
			m.appendReplacement(sb, replacement);
		}
		m.appendTail(sb);

		// Return the transformed string
		return sb.toString();

	}

	private String readFromfile(String path) {

		StringBuilder returnString = new StringBuilder();
		InputStream in = null;
		InputStreamReader isr = null;
		BufferedReader input = null;

		try {
			in = getResources().getAssets().open(path,
					AssetManager.ACCESS_BUFFER);

			isr = new InputStreamReader(in);
			input = new BufferedReader(isr);
			String line = "";
			while ((line = input.readLine()) != null) {
				returnString.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (isr != null) {
					isr.close();
				}
				if (in != null) {
					in.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return returnString.toString();
	}

}
