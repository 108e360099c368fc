/*
 * Renders each category as a checkable row: the base adapter inflates the row layout, then its
 * text is replaced by the category name and the check mark is set when the category id matches
 * selectedId.
 */
package com.ralvotor.whitelabel.FeedActivities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.ralvotor.whitelabel.entity.Category;

/**
 * Rows of the widget category picker: each category's name, the selected category checked.
 */
public class CategoryAdapter extends ArrayAdapter<Category> {
    private String selectedId;

    public CategoryAdapter(Context context, int resource, Category[] categories, String selectedId) {
        super(context, resource, categories);
        this.selectedId = selectedId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        Category category = getItem(position);
        row.setText(category.name);
        // Case is ignored, so a selectedId of "sports" checks a category whose id is "Sports"; a
        // null selectedId checks no row.
        row.setChecked(category.categoryId.equalsIgnoreCase(selectedId));
        return row;
    }
}
