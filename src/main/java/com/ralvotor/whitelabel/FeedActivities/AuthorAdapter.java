/*
 * Binds a list of Author objects to list rows: getView fills each row with the author's name and
 * loads an image URL, read from the author's role field, into the avatar through Picasso, falling
 * back to a default profile drawable when that string is empty. The list passed to the constructor
 * is kept by reference, so getCount and getView reflect later changes made to that same list.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.entity.Author;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AuthorAdapter extends ArrayAdapter<Author> {
    private Context context;
    private ArrayList<Author> authors;


    public AuthorAdapter(Context context, int textViewResourceId,
                          ArrayList<Author> objects) {
        super(context, textViewResourceId, objects);
        this.authors = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes from the held list rather than from the superclass's copy of its items.
        return authors.size();
    }

    /* view holder class */
    public class ViewHolder {
        private TextView name;
        public ImageView avatar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, but it is only used when there is no recycled view;
        // otherwise the recycled convertView and the holder tagged on it are used.
        View row = inflater.inflate(R.layout.author_item, null);
        if (convertView == null) {
            holder = new ViewHolder();
            holder.name = (TextView) row.findViewById(R.id.name);
            holder.avatar = (ImageView) row.findViewById(R.id.author_image);

            // Tagging the holder lets a recycled row skip the findViewById lookups.
            row.setTag(holder);
            convertView = row;
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.name.setText(authors.get(position).name);
        String avatar = authors.get(position).role;
        holder.avatar.requestLayout();


        // Only an empty string selects the default profile image; a null role would throw here, so
        // authors must carry a non-null string.
        if(!avatar.equalsIgnoreCase(""))
        Picasso.with(getContext()).load(avatar).error(R.drawable.placeholder_default_image)
                .placeholder(R.drawable.placeholder_default_image).into(holder.avatar);
        else
            holder.avatar.setImageResource(R.drawable.profile_default_image);

        return convertView;
    }


}
