/*
 * Shows each Volume in the shared search-result list as one row holding its name, and tags the row
 * with that Volume so HomeActivity's click listener can read it back.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;

import java.util.ArrayList;

/**
 * Blueprint for Search Result list items
 */
public class SearchResultAdapter extends ArrayAdapter<Volume> {
    private Context context;
    private final LayoutInflater inflater;
    private ArrayList<Volume> items;

    public SearchResultAdapter(Context ctx, int resourceId, ArrayList<Volume> items) {
        super(ctx, resourceId, items);
        // Keeps the caller's list itself, so changes made by HomeActivity show after
        // notifyDataSetChanged.
        this.items = items;
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
    }


    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // The count comes from the shared list, so it follows each refill.
        return items.size();
    }


    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        View v = convertView;

        // Rows have one view type, so any recycled view can be reused as it is.
        if (v == null) {
            v = inflater.inflate(R.layout.search_result, null);
        }

        TextView titleTextView = (TextView) v
                .findViewById(R.id.searchResultItem);
        titleTextView.setText(items.get(position).getName());
        // The tag lets the click handler get the Volume without indexing the list.
        v.setTag(items.get(position));


        return v;
    }
}
