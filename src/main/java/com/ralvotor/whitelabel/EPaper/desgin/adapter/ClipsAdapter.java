/*
 * Binds a list of Clips to rows that each show a formatted date with the page number and a
 * remotely loaded image. getCount reads the size of the list given at construction. getView reuses
 * a recycled row together with its ViewHolder tag, or builds a holder for a new row. Picasso loads
 * each image URL into the row, showing a default placeholder while it loads and if it fails.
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
import com.ralvotor.whitelabel.EPaper.coreClasses.Clips;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ClipsAdapter extends ArrayAdapter<Clips> {
    int layoutResource;
    private ArrayList<Clips> clips;
    private Context context;

    public ClipsAdapter(Context context, int resource, ArrayList<Clips> objects) {
        super(context, resource, objects);
        this.layoutResource = resource;
        this.clips = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.clips.size();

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

        // The text has two lines, for example the formatted date, then "Page : 3" for a clip on
        // page 3.
        String clip_date = (Helper.formatDate(clips.get(position).getDate())) + "\nPage : " +clips.get(position).getPage() ;

        holder.date.setText(clip_date);
        String imageUrl = clips.get(position).getImageUrl();

        holder.image.requestLayout();
        // The same drawable serves as both the loading and the error image, so a failed load looks
        // like one still in progress.
        Picasso.with(context).load(imageUrl).error(R.drawable.placeholder_default_image)
                .placeholder(R.drawable.placeholder_default_image).into(holder.image);

        return convertView;

    }

    /**
     * Caches the row's views so that recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {

        private TextView date;
        public ImageView image;

    }

}
