/*
 * An ArrayAdapter of Message rows, each showing the message text plus one icon for each media type
 * the message supports. getView reuses rows through a Holder kept in the view tag, hides every
 * icon with reset, then turns on the icons listed in the message's type array. updateData replaces
 * the whole contents with a single refresh.
 */
package com.valrenex.pchooft.condoleance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.model.message.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends ArrayAdapter<Message> {
	private LayoutInflater mInflater;
	/**
	 * The layout inflated for every row, although the constructor parameter is named as a text
	 * view id.
	 */
	private int mResource;

	public MessageListAdapter(Context context, int textViewResourceId, List<Message> objects) {
		super(context, textViewResourceId, objects);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mResource = textViewResourceId;
	}

	public void updateData(ArrayList<Message> messages) {
		// A shallow copy, so later changes to the caller's list do not alter the adapter's
		// contents.
		ArrayList<Message> msgs = (ArrayList<Message>) messages.clone();

		// Stops clear and each add from refreshing the list on their own; notifyDataSetChanged
		// below refreshes once and turns auto-notify back on in ArrayAdapter.
		setNotifyOnChange(false);
		clear();

		if (msgs != null) {
			for (Message msg : msgs) {
				add(msg);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Needed because a recycled row can still show icons from the message it displayed before.
	 */
	private void reset(Holder holder) {
		holder.mediaFysiek.setVisibility(View.GONE);
		holder.mediaWhatsapp.setVisibility(View.GONE);
		holder.mediaFacebook.setVisibility(View.GONE);
		holder.mediaTwitter.setVisibility(View.GONE);
		holder.mediaEmail.setVisibility(View.GONE);
		holder.mediaSms.setVisibility(View.GONE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Message message = getItem(position);
		Holder holder;

		if (convertView == null) {
			holder = new Holder();
			// Inflated without a parent, so the root's layout parameters from XML are not applied.
			convertView = mInflater.inflate(mResource, null);

			holder.tv = (TextView) convertView.findViewById(R.id.tvTekstlistitemMessage);
			holder.mediaFysiek = convertView.findViewById(R.id.mediaFysiek);
			holder.mediaWhatsapp = convertView.findViewById(R.id.mediaWhatsapp);
			holder.mediaFacebook = convertView.findViewById(R.id.mediaFacebook);
			holder.mediaTwitter = convertView.findViewById(R.id.mediaTwitter);
			holder.mediaEmail = convertView.findViewById(R.id.mediaEmail);
			holder.mediaSms = convertView.findViewById(R.id.mediaSms);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Must run before setMessageListIcon, which only ever makes icons visible and never hides
		// them.
		reset(holder);

		setMessageListIcon(message.getMessagetypes(), holder);

		holder.tv.setText(message.getMessage());

		return convertView;
	}

	/**
	 * Both mail variants share one icon, and repeated or unknown types are harmless; for example
	 * {MEDIA_MAIL_KORT, MEDIA_MAIL_LANG, MEDIA_SMS} shows only the email and sms icons.
	 */
	private void setMessageListIcon(int[] types, Holder holder) {
		View image;

		for (int type : types) {
			switch (type) {
				case Globals.PcHooft.MEDIA_FYSIEKE_KAART:
					image = holder.mediaFysiek;
					if (image.getVisibility() != View.VISIBLE) {
						image.setVisibility(View.VISIBLE);
					}
					break;
				case Globals.PcHooft.MEDIA_MAIL_KORT:
				case Globals.PcHooft.MEDIA_MAIL_LANG:
					image = holder.mediaEmail;
					if (image.getVisibility() != View.VISIBLE) {
						image.setVisibility(View.VISIBLE);
					}
					break;
				case Globals.PcHooft.MEDIA_FACEBOOK:
					image = holder.mediaFacebook;
					if (image.getVisibility() != View.VISIBLE) {
						image.setVisibility(View.VISIBLE);
					}
					break;
				case Globals.PcHooft.MEDIA_TWITTER:
					image = holder.mediaTwitter;
					if (image.getVisibility() != View.VISIBLE) {
						image.setVisibility(View.VISIBLE);
					}
					break;
				case Globals.PcHooft.MEDIA_SMS:
					image = holder.mediaSms;
					if (image.getVisibility() != View.VISIBLE) {
						image.setVisibility(View.VISIBLE);
					}
					break;
				case Globals.PcHooft.MEDIA_WHATSAPP:
					image = holder.mediaWhatsapp;
					if (image.getVisibility() != View.VISIBLE) {
						image.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caches the row's child views so findViewById runs only once for each inflated row.
	 */
	private class Holder {
		public TextView tv;
		public View mediaFysiek, mediaWhatsapp, mediaFacebook, mediaTwitter, mediaEmail, mediaSms;
	}
}
