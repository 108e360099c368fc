package com.ralvotor.whitelabel.FeedActivities.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ralvotor.whitelabel.entity.Category;

/**
 * Shell: rows of the widget category picker, the selected category marked.
 */
public class CategoryAdapter extends ArrayAdapter<Category> {
    private String selectedId;

    public CategoryAdapter(Context context, int resource, Category[] categories, String selectedId) {
        super(context, resource, categories);
        this.selectedId = selectedId;
    }
}
