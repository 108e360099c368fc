package com.ralvotor.whitelabel.FeedActivities;

import android.support.v4.app.Fragment;

import com.ralvotor.whitelabel.entity.Category;

import java.util.ArrayList;

/**
 * Shell: one category's feed page of the home pager, with read posts dimmed.
 */
public class CategoryFragment extends Fragment {
    private Category category;
    private ArrayList<Category> categories;

    public static CategoryFragment newInstance(Category category, ArrayList<Category> categories) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.category = category;
        fragment.categories = categories;
        return fragment;
    }

    public void updateReadIds(ArrayList<String> readIds) {
    }

    public void refresh(boolean showProgress, Category category) {
    }
}
