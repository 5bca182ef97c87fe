/*
 * Home screen with three buttons. "Create" starts FilterActivity for a result and, on RESULT_OK,
 * opens MessageListActivity with the filter extras it returned. "View" opens the message list
 * directly after clearing the shared filter selection, and "How to" opens HowActivity.
 */
package com.valrenex.pchooft.condoleance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.model.filter.FilterContainer;
import com.valrenex.pchooft.condoleance.util.DataManager;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		init();
	}

	private void init() {
		
		// Translations are requested each time this screen is created, before the buttons are
		// wired.
		new DataManager().getTranslations(this);
		
		// Setup the view
		findViewById(R.id.btnHomeCreate).setOnClickListener(this);
		findViewById(R.id.btnHomeView).setOnClickListener(this);
		findViewById(R.id.btnHowTo).setOnClickListener(this);
	}

	@Override
	public String getTrackingPageName() {
		return Globals.GoogleAnalytics.HOME;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHomeCreate:
			Intent intent = new Intent(this, FilterActivity.class);
			startActivityForResult(intent, Globals.PcHooft.REQUESTCODE_FILTER);
			break;

		case R.id.btnHomeView:
			// FilterActivity reads and writes its selection in FilterContainer, so the selection
			// is reset here before the list opens without a filter step.
			FilterContainer.resetSelectedFilters();
			intent = new Intent(this, MessageListActivity.class);
			startActivity(intent);
			break;

		case R.id.btnHowTo:
			intent = new Intent(this, HowActivity.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Check which request we're responding to
		if (requestCode == Globals.PcHooft.REQUESTCODE_FILTER) {
			// Make sure the request was successful
			switch (resultCode) {
			case RESULT_OK:
				Intent intent = new Intent(this, MessageListActivity.class);
				// Copies every extra of FilterActivity's result, including the language, the
				// relation and the selected ids, into the list's intent; a cancelled filter screen
				// opens nothing.
				intent.putExtras(data);
				startActivity(intent);
				break;

			default:
				break;
			}

		}
	}

}
