/*
 * Binds a list of Volume objects to rows that each show a formatted publication date and a cover
 * image. getCount reads the size of the list given at construction. getView reuses a recycled row
 * together with its ViewHolder tag, or builds a holder for a new row. Picasso loads the
 * "coverimage_300" URL into the row, with a default placeholder shown while loading and on
 * failure.
 */
package com.ralvotor.whitelabel.EPaper.desgin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VolumeAdapter extends ArrayAdapter<Volume> {
    private ArrayList<Volume> volumes;
    int layoutResource;
    private Context context;

    public VolumeAdapter(Context context, int resource, ArrayList<Volume> objects) {
        super(context, resource, objects);
        this.volumes = objects;
        this.layoutResource = resource;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.volumes.size();

    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call, but it is kept only when there is no recycled row
        // to reuse.
        View inflated = inflater.inflate(layoutResource, null);

        if (convertView == null) {

            ViewHolder viewHolder = new ViewHolder();

            viewHolder.date = (TextView) inflated
                    .findViewById(R.id.date);

            viewHolder.image = (ImageView) inflated
                    .findViewById(R.id.iv_latest_vol_image);

            inflated.setTag(viewHolder);
            convertView = inflated;
        }

        // Works for recycled rows because every row this adapter creates carries its ViewHolder as
        // the tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // A volume whose JSON lacked "published" or an earlier key passes a null date to the
        // formatter.
        String pub_date = Helper.formatDate(volumes.get(position).getPublished());

        holder.date.setText(pub_date);
        String imageUrl = volumes.get(position).getCoverImage();
        holder.image.requestLayout();
        // The placeholder drawable is used both while loading and on error, so a missing cover URL
        // looks like a pending one.
        Picasso.with(context).load(imageUrl).error(R.drawable.placeholder_default_image)
                .placeholder(R.drawable.placeholder_default_image).into(holder.image);

        return convertView;

    }

    /**
     * Caches the row's date text and cover image views so that recycled rows skip the findViewById
     * lookups.
     */
    public class ViewHolder {

        private TextView date;
        public ImageView image;

    }

}
