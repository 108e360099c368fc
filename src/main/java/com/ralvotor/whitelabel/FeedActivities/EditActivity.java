/*
 * Loads the category tree from the menu JSON kept in the "AppConfig" preferences and the saved
 * selection from FeedDatabaseHelper, and shows both in an expandable list through CategoryAdapter.
 * Taps on leaf groups and on children go to toggle, which edits the in-memory selection and marks
 * the screen as changed. Nothing is stored until the user leaves: onBackPressed, also reached from
 * the Up arrow, replaces the stored selection and sets the result.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.jansattaepaper.android.R;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

/**
 * Choose "my categories" from the kept menu: a category without sub-categories, or a
 * sub-category, is ticked or unticked by a tap. The choice is kept in the bookmarked categories;
 * when it changed the screen finishes with resultChanged.
 */
public class EditActivity extends BaseActivity {
    /**
     * Result code for a changed selection; a screen left without any tap sets no result, so the
     * caller gets the default cancelled code.
     */
    public static int resultChanged = RESULT_FIRST_USER;

    ExpandableListView categoryList;
    ArrayList<Category> categories = new ArrayList<Category>();
    ArrayList<Category> selected;
    CategoryAdapter adapter;
    FeedDatabaseHelper database;
    boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light theme is chosen only when the configured background is "#FFFFFF" in any letter
        // case. setTheme runs before setContentView so that the inflated views take the theme.
        if (AppConfig.initialize(this).designConfig.colors.background.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.activity_edit);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.applyActionBarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Categories");

        database = new FeedDatabaseHelper(this);
        selected = database.getBookmarkedCategories();
        // A missing or unreadable menu throws here and the exception is only logged; addAll runs
        // only after the parse succeeds, so the list stays empty and no categories show.
        try {
            String menu = getSharedPreferences("AppConfig", Context.MODE_PRIVATE).getString("menu", "");
            categories.addAll(Helper.parseCategories(JSONObjectInstrumentation.init(menu).getJSONArray("data"), 1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        categoryList = (ExpandableListView) findViewById(R.id.categoryList);
        adapter = new CategoryAdapter(this, categories, selected);
        categoryList.setAdapter(adapter);
        categoryList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A group with sub-categories only opens or closes.
                if (categories.get(groupPosition).subCategories.size() > 0) {
                    // Returning false lets the list expand or collapse the group itself; returning
                    // true below consumes the tap so a leaf group is toggled instead.
                    return false;
                }
                toggle(categories.get(groupPosition));
                return true;
            }
        });
        categoryList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                toggle(categories.get(groupPosition).subCategories.get(childPosition));
                return true;
            }
        });
    }

    /**
     * Removes the first selected entry whose categoryId matches, ignoring case, or adds the
     * category when none matches. Setting category to null after a removal is what stops it being
     * added back, so a second tap on a ticked item unticks it.
     */
    private void toggle(Category category) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).categoryId.equalsIgnoreCase(category.categoryId)) {
                selected.remove(i);
                category = null;
                break;
            }
        }
        if (category != null) {
            selected.add(category);
        }
        changed = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (changed) {
            // Clearing first makes the save a full replacement, so categories unticked here leave
            // the store too.
            database.clearBookmarkedCategories();
            database.saveCategories(selected);
            // Set before super.onBackPressed finishes the activity, so the result reaches the
            // caller.
            setResult(resultChanged, new Intent());
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow takes the same path as Back, so the selection is saved either way.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
