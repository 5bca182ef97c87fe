/*
 * A BaseAdapter over Card objects that loads each card's image with Picasso from BASE_IMAGES_URL
 * plus the card's url, resized to the image_size dimensions and with a placeholder drawable. Rows
 * are reused through a Holder stored in the view tag. The list passed in is kept as it is, not
 * copied, and a null list becomes an empty one.
 */
package com.valrenex.pchooft.condoleance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.R;
import com.valrenex.pchooft.condoleance.model.card.Card;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseAdapter {
    private List<Card>  mCards = new ArrayList<>();
    private Context     mContext;
    private LayoutInflater mInflater;
    private int         mResource = 0;
    private final int mImageWidth;
    private final int mImageHeight;
    /**
     * Package-visible and 0 unless set elsewhere; it is applied only to newly inflated rows, and
     * resource 0 removes the background.
     */
    int defaultItemBackground;

    public PictureAdapter(Context context, int textViewResourceId, List<Card> objects) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mResource = textViewResourceId;

        if (objects != null) {
            mCards = objects;
        }

        // Read once as pixel sizes for the current screen density and used for every resize call.
        mImageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.image_size_width);
        mImageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.image_size_height);
    }

    @Override
    public int getCount() {
        return mCards.size();
    }

    @Override
    public Card getItem(int position) {
        return mCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            convertView =  mInflater.inflate(mResource, null);

            holder = new Holder();
            holder.image = (ImageView) convertView.findViewById(R.id.ivGallery);

            holder.image.setBackgroundResource(defaultItemBackground);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Card card = getItem(position);

        // The %s formatting turns a null card url into the text "null" after the base URL.
        String filePath = String.format("%s%s", Globals.PcHooft.BASE_IMAGES_URL, card.getUrl());

        if (TextUtils.isEmpty(filePath)) {
            filePath = null;
        }

        // Picasso cancels any pending load for a reused ImageView before starting this one, and
        // shows the placeholder until the image arrives or when the path is null.
        Picasso.with(mContext)
                .load(filePath)
                .placeholder(R.drawable.no_image_available2)
                .resize(mImageWidth, mImageHeight)
                .into(holder.image);

        return convertView;
    }

    private class Holder {
        ImageView image;
    }
}
