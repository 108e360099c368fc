/*
 * Shows a list of strings as search results, one search_result row per string, with rows recycled
 * through convertView.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jansattaepaper.android.R;

import java.util.ArrayList;

public class SearchResultAdapter extends ArrayAdapter<String> {

    private final LayoutInflater inflater;
    private Context context;
    private ArrayList<String> items;

    public SearchResultAdapter(Context context,int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        this.items=objects;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getViewTypeCount() {
        // A single row layout serves every position, so any recycled view can be reused for any
        // item.
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public int getCount() {
        // Counts the list passed to the constructor, the same object handed to ArrayAdapter, so
        // changes made to that list are seen here.
        return this.items.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.search_result,null);
        }
        TextView textView= (TextView)convertView.findViewById(R.id.searchResultItem);
        textView.setText(items.get(position));
        // Stores the row's string as its tag so code holding the view can read the item back with
        // getTag.
        convertView.setTag(items.get(position));

        return  convertView;

    }
}
