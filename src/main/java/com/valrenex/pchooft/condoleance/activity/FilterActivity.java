/*
 * Lets the user pick one language, one relation and checkbox filters from the "content" and
 * "messages" groups, then returns the choice to the caller as result extras. onCreate calls
 * getFilters, which either reuses the FilterList cached in FilterContainer or downloads it behind
 * a modal progress dialog and caches it; both paths end in init, which fills the screen. The
 * selection dialogs only change the selectedLanguage and selectedRelation indices, and Cancel
 * discards everything. Apply copies the indices and checkbox states into FilterContainer, the
 * Filter objects and Prefs before building the result intent.
 */
package com.valrenex.pchooft.condoleance.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrenex.library.content.Prefs;
import com.valrenex.library.networking.api.model.ApiError;
import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.api.CDJSONDownloadClient;
import com.valrenex.pchooft.condoleance.api.callback.CDApiCallback;
import com.valrenex.pchooft.condoleance.model.filter.Filter;
import com.valrenex.pchooft.condoleance.model.filter.FilterContainer;
import com.valrenex.pchooft.condoleance.model.filter.FilterList;

import java.util.ArrayList;

public class FilterActivity extends BaseActivity implements View.OnClickListener {

	private ProgressDialog progressDialog;
	/**
	 * Position in the "relations" list of the relation shown on screen; set by init and the
	 * relation dialog, and read only when Apply is pressed.
	 */
	private int selectedRelation = 0;
	/**
	 * Position in the "languages" list, kept the same way as selectedRelation.
	 */
	private int selectedLanguage = 0;
	/**
	 * Comes either from the FilterContainer cache or from the download callback; init treats null
	 * as a failed load.
	 */
	private FilterList mFiltersList;
	private LayoutInflater mInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter);

		mInflater = getLayoutInflater();

		getFilters();
		
		RelativeLayout navb = (RelativeLayout) findViewById(R.id.navbar);
		navb.bringToFront();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A download may still be pending when the activity stops, so the loading dialog is closed
		// here.
		dismissProgressDialog();
	}

	@Override
	public String getTrackingPageName() {
		return Globals.GoogleAnalytics.APPLY_FILTERS;
	}

	private void getFilters() {
		// The network is used only while FilterContainer holds no list; once a download succeeds,
		// later openings of this screen skip the request and the dialog.
		if (FilterContainer.getFilterList() == null) {
			// Create progressdialog
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getString(R.string.loading));
			progressDialog.setMessage(getString(R.string.pleasewait));
			// Not cancelable, so the screen stays blocked until the success or failure callback
			// dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
			loadFilterList();
		} else {
			mFiltersList = FilterContainer.getFilterList();
			init();
		}
	}

	/**
	 * Used for both a failed download and a null list; the caller gets RESULT_CANCELED, so
	 * HomeActivity opens no message list.
	 */
	private void showErrorAndFinish() {
		Toast.makeText(this, getString(R.string.nofilters),
				Toast.LENGTH_LONG).show();
		setResult(RESULT_CANCELED);
		finish();
	}
	
	private void init() {

		if (mFiltersList == null) {
			showErrorAndFinish();
		} else {
			// Setup the view
			findViewById(R.id.btnFilterLanguage).setOnClickListener(this);
			findViewById(R.id.btnFilterRelation).setOnClickListener(this);
			findViewById(R.id.btnFilterCancel).setOnClickListener(this);
			findViewById(R.id.btnFilterApply).setOnClickListener(this);

			Filter language;
			TextView tv;
			
			tv = (TextView) findViewById(R.id.tvFilterLanguage);
			
			if (FilterContainer.getSelectedLanguage() == null) {
				if (mFiltersList != null) {
					mFiltersList.getFilters("languages");
				}
			}
			
			// A language already stored in FilterContainer wins over the id saved in Prefs.
			language = FilterContainer.getSelectedLanguage();

			if(language==null) {
				// DEFAULT_LANGUAGE is the fallback when no language was ever applied. A stored value
				// that is not a number makes parseInt throw.
				int lang = Integer.parseInt(Prefs.getString(Globals.PcHooft.APPSETTINGS_LANG_ID, Globals.PcHooft.DEFAULT_LANGUAGE));
				language = mFiltersList.getFilterByLanguageId("languages", lang);
			}
			
			// A negative index is clamped to 0 on the next line, so Apply would then store the
			// first language in the list.
			selectedLanguage = mFiltersList.getFilterIndexOf("languages", language);
			
			selectedLanguage = (selectedLanguage<0) ? 0 : selectedLanguage;
			
			tv.setText(language != null ? language.getLanguage() : "-");
			
			// Writing the language back means the Prefs fallback is only parsed while
			// FilterContainer has no language.
			FilterContainer.setSelectedLanguage(language);

			tv = (TextView) findViewById(R.id.tvFilterRelation);

			if (FilterContainer.getSelectedRelation() == null) {
				if (mFiltersList != null) {
					mFiltersList.getFilters("relations");
				}
			}

			Filter relation = FilterContainer.getSelectedRelation();
			
			// Without a stored relation, the first entry is shown and preselected.
			if(relation==null) {
				relation = mFiltersList.getFilters("relations").get(0);
				selectedRelation = 0;
			} else {
				selectedRelation = mFiltersList.getFilterIndexOf("relations", relation);
				selectedRelation = selectedRelation >= 0 ? selectedRelation : 0;
			}
			
			tv.setText(relation.getType());
					
			FilterContainer.setSelectedRelation(relation);

			// These group keys must match the ones Apply passes to getSelectedIds.
			addCheckboxList(R.id.llFilterTeksttypelist, "content");
			
			addCheckboxList(R.id.llFilterMediatypelist, "messages");

		}

	}

	/**
	 * Inflates one row per Filter of the group into the container llFilterList. Each checkbox
	 * starts from its Filter's checked state and is tagged with that Filter, which is how Apply
	 * maps each box back to its model. Both the row and the checkbox send clicks to onClick.
	 */
	private void addCheckboxList(int llFilterList, String group) {

		ViewGroup vg = (ViewGroup) findViewById(llFilterList);
		View cfView = null;
		for (Filter filter : mFiltersList.getFilters(group)) {
			cfView = mInflater.inflate(R.layout.filterlist_item, null);
			((TextView) cfView.findViewById(R.id.tvFilterItem))
					.setText(filter.getType());
			CheckBox cb = (CheckBox) cfView.findViewById(R.id.cbFilterItem);
			cb.setChecked(filter.isChecked());
			cb.setTag(filter);
			cfView.setOnClickListener(this);
			cb.setOnClickListener(this);
			vg.addView(cfView);
		}
		// Hide the last divider if there is one
		if(cfView!=null) {
			cfView.findViewById(R.id.filterDivider).setVisibility(View.GONE);
		}
		

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnFilterRelation:
			showRelationSelectionDialog();
			break;
		case R.id.btnFilterLanguage:
			showLanguageSelectionDialog();
			break;
		case R.id.btnFilterCancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btnFilterApply:

			// Set the selected language
			ArrayList<Filter> languages = mFiltersList.getFilters("languages");
			// Guards against an index past the end of the list; if the check fails, the language
			// that init stored stays in FilterContainer and Prefs.
			if(languages.size()>selectedLanguage) {
				Filter lang = languages.get(selectedLanguage);
				FilterContainer.setSelectedLanguage(lang);
				// Stored as a string, which init parses back with parseInt on a later visit when
				// FilterContainer has no language.
				Prefs.putString(Globals.PcHooft.APPSETTINGS_LANG_ID, String.valueOf(lang.getId()));
			}
			// Set the selected relation
			ArrayList<Filter> relations = mFiltersList
					.getFilters("relations");
			FilterContainer.setSelectedRelation(relations.get(selectedRelation));

			// Set the selected filters
			// Teksttypelist
			ViewGroup vg = (ViewGroup) findViewById(R.id.llFilterTeksttypelist);
			// Checkbox states are copied into their tagged Filter objects first, because
			// getSelectedIds below reads the Filters, not the views.
			for (int i = 0; i < vg.getChildCount(); i++) {
				CheckBox cb = (CheckBox) vg.getChildAt(i).findViewById(
						R.id.cbFilterItem);
				Filter filter = (Filter) cb.getTag();
				filter.setChecked(cb.isChecked());
			}
			// Mediatypelist
			vg = (ViewGroup) findViewById(R.id.llFilterMediatypelist);
			for (int i = 0; i < vg.getChildCount(); i++) {
				CheckBox cb = (CheckBox) vg.getChildAt(i).findViewById(
						R.id.cbFilterItem);
				Filter filter = (Filter) cb.getTag();
				filter.setChecked(cb.isChecked());
			}
			
			Intent intent = new Intent();
			intent.putExtra(Globals.PcHooft.EXTRA_FILTER, true);
			Filter filter = FilterContainer.getSelectedLanguage();
			// A missing selection is sent as id 0.
			intent.putExtra(Globals.PcHooft.EXTRA_FILTER_LANGUAGE, filter!=null ? filter.getId() : 0);
			filter = FilterContainer.getSelectedRelation();
			intent.putExtra(Globals.PcHooft.EXTRA_FILTER_RELATION, filter!=null ? filter.getId() : 0);
			intent.putExtra(Globals.PcHooft.EXTRA_FILTERS_TEKSTTYPE, mFiltersList.getSelectedIds("content"));
			intent.putExtra(Globals.PcHooft.EXTRA_FILTERS_MEDIATYPE, mFiltersList.getSelectedIds("messages"));
			
			setResult(RESULT_OK, intent);

			finish();

			break;
		// A click on the row arrives with the row's id, and the box is toggled here by hand; a
		// click on the checkbox itself has already toggled it. Either way, the box's new state
		// drives the rule below.
		case R.id.vwFilter:
		case R.id.cbFilterItem:
			CheckBox cb = (CheckBox) v.findViewById(R.id.cbFilterItem);
			switch(v.getId()) {
			case R.id.vwFilter:
				cb.setChecked(!cb.isChecked());
				break;
			}
			
			int iGroupClicked = -1;
			
			// Checking a box makes it the only checked one in its group, so each group works as a
			// single choice; unchecking changes nothing else. The two loops find the group that
			// holds the box by comparing view identity.
			if(cb.isChecked()) {
				
				ViewGroup vgFilter = (ViewGroup) findViewById(R.id.llFilterTeksttypelist);
				for (int i = 0; i < vgFilter.getChildCount(); i++) {
					CheckBox checkbox = (CheckBox) vgFilter.getChildAt(i).findViewById(R.id.cbFilterItem);
					if(checkbox==cb) {
						iGroupClicked = R.id.llFilterTeksttypelist;
					}
				}
	
				// Mediatypelist
				vgFilter = (ViewGroup) findViewById(R.id.llFilterMediatypelist);
				for (int i = 0; i < vgFilter.getChildCount(); i++) {
					CheckBox checkbox = (CheckBox) vgFilter.getChildAt(i).findViewById(R.id.cbFilterItem);
					if(checkbox==cb) {
						iGroupClicked = R.id.llFilterMediatypelist;
					}
				}
				
				// Still -1 when the box is in neither list, in which case nothing is unchecked.
				if(iGroupClicked!=-1) {
					// Uncheck all other checkboxes in the group of the checked one
					ViewGroup vg2 = (ViewGroup) findViewById(iGroupClicked);
					for (int i = 0; i < vg2.getChildCount(); i++) {
						CheckBox checkbox = (CheckBox) vg2.getChildAt(i).findViewById(R.id.cbFilterItem);
						if(checkbox!=cb) {
							checkbox.setChecked(false);
						}
					}
				}
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Load the filter list from the api and set up the view when it arrives
	 */
	public void loadFilterList() {

		CDApiCallback<FilterList> callback = new CDApiCallback<FilterList>(
				this, "FILTER_LIST_REQUEST") {
			@Override
			public void success(FilterList filterList) {
				dismissProgressDialog();
				mFiltersList = filterList;
				// Caching here lets the next visit to this screen skip the download.
				FilterContainer.setFilterList(filterList);
				init();
			}

			@Override
			public void failure(ApiError error) {
				dismissProgressDialog();
				showErrorAndFinish();
			}
		};

		// The callback is registered with the lifecycle helper's request manager before the
		// request is sent.
		apiUiLifecycleHelper.getApiRequestManager().registerRequest(callback);
		CDJSONDownloadClient.getInstance().getApiService()
				.getFilterList(callback);

	}

	private void showLanguageSelectionDialog() {

		ArrayList<Filter> languages = mFiltersList.getFilters("languages");

		// Items keep the list order, so the tapped position i can be used directly as
		// selectedLanguage.
		final CharSequence[] items = new CharSequence[languages.size()];
		for (int i = 0; i < languages.size(); i++) {
			items[i] = languages.get(i).getLanguage();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Selectie");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				TextView tv = (TextView) findViewById(R.id.tvFilterLanguage);
				tv.setText(items[i]);
				// Only the label and the index change; nothing is stored until Apply.
				selectedLanguage = i;
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showRelationSelectionDialog() {

		ArrayList<Filter> relations = mFiltersList.getFilters("relations");

		final CharSequence[] items = new CharSequence[relations.size()];
		for (int i = 0; i < relations.size(); i++) {
			items[i] = relations.get(i).getType();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Selectie");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				TextView tv = (TextView) findViewById(R.id.tvFilterRelation);
				tv.setText(items[i]);
				// As with the language dialog, the choice is stored only when Apply is pressed.
				selectedRelation = i;
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Does nothing when no dialog was created (the list was cached) or when it is already closed.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

}
