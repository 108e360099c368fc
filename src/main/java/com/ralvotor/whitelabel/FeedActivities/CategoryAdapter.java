/*
 * Feeds an expandable category list in which each group is a Category and its children are the
 * entries of that group's subCategories list. Rows show the name and, when the icon string is
 * non-empty, an icon loaded through Picasso. Checkboxes are ticked when the category's id matches,
 * ignoring case, an id in the selected list passed in. Groups with subcategories show a caret that
 * reflects the expanded state and hide their checkbox, while groups without children show a
 * checkbox instead. Both lists are held by reference, so changes made by the caller show on the
 * next redraw.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends BaseExpandableListAdapter {
    public ArrayList<Category> groups;
    Context context;
    ArrayList<Category> selected;

    public CategoryAdapter(Context context,
                           ArrayList<Category> groups, ArrayList<Category> selectedCategories) {
        this.groups = groups;
        this.selected = selectedCategories;
        this.context = context;
    }

    public Object getChild(int groupPosition, int childPosition) {

        return null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Positions come from the list view and index straight into the group's subCategories
        // list, which must match getChildrenCount.
        Category subCat = groups.get(groupPosition).subCategories.get(childPosition);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each child row is inflated anew, using the parent only for layout params, so a recycled
        // convertView is never reused here.
        convertView = inflater.inflate(R.layout.edit_child_list_item, parent, false);


        TextView textView = (TextView) convertView
                .findViewById(R.id.tv_childcontent);

        ImageView icon = (ImageView) convertView
                .findViewById(R.id.childContentImage);

        CheckBox checkBox = (CheckBox) convertView
                .findViewById(R.id.catergoryCheck);
        textView.setText(subCat.name);

        // An empty icon string hides the image; the icon field must be non-null because
        // equalsIgnoreCase is called on it.
        if (subCat.icon.equalsIgnoreCase("")) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            Picasso.with(context).load(subCat.icon).error(R.drawable.placeholder_default_image).placeholder(R.drawable.placeholder_default_image).into(icon);
        }

        // The tick only mirrors the selected list; this adapter never adds to or removes from that
        // list.
        int index = indexOfSelected(subCat);
        boolean contains = index != -1;
        if (contains) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {

        // Every group needs a non-null subCategories list, even an empty one, or this throws.
        return groups.get(groupPosition).subCategories.size();
    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Category group = groups.get(groupPosition);


        // Group rows are recycled, so each property below is set in both branches of its check to
        // clear state left by the row's previous group.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.edit_group_list_item, null);
        }

        TextView textView = (TextView) convertView
                .findViewById(R.id.tv_groupcontent);
        ImageView icon = (ImageView) convertView
                .findViewById(R.id.iconExpandCollapse);

        ImageView categoryIcon = (ImageView) convertView
                .findViewById(R.id.categoryIcon);

        CheckBox checkBox = (CheckBox) convertView
                .findViewById(R.id.groupCatergoryCheck);

        textView.setText(group.name);
        System.out.println("icon" + group.icon);
        if (group.icon.equalsIgnoreCase("")) {
            categoryIcon.setVisibility(View.GONE);
        } else {
            categoryIcon.setVisibility(View.VISIBLE);
            Picasso.with(context).load(group.icon).error(R.drawable.placeholder_default_image).placeholder(R.drawable.placeholder_default_image).into(categoryIcon);
        }

        // The first group's checkbox is locked when the config flag is set

        if (groupPosition == 0 && AppConfig.getInstance().designConfig.header.visible) {
            checkBox.setEnabled(false);
        } else {
            checkBox.setEnabled(true);
        }


        // If the group has child categories, show the expand collapse arrows
        if (getChildrenCount(groupPosition) != 0) {
            icon.setVisibility(View.VISIBLE);
            if (isExpanded) {
                Drawable drawable = new IconDrawable(context, Iconify.IconValue.fa_caret_down).color(Color.BLACK).actionBarSize();
                icon.setImageDrawable(drawable);
            } else {
                Drawable drawable = new IconDrawable(context, Iconify.IconValue.fa_caret_right).color(Color.BLACK).actionBarSize();
                icon.setImageDrawable(drawable);
            }
            // Parent groups hide their checkbox, so only leaf groups and children can show a
            // selection.
            checkBox.setVisibility(View.GONE);
        } else { // If group has no children,show checkboxes instead of expand collapse icons
            checkBox.setVisibility(View.VISIBLE);
            icon.setVisibility(View.INVISIBLE);
            // A leaf group's tick follows the same id lookup as a child's.
            int index = indexOfSelected(group);
            boolean contains = index != -1;
            if (contains) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
        return convertView;
    }

    /**
     * Every id is 0, so ids are declared unstable.
     */
    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Linear scan that returns the first position whose categoryId matches ignoring case, or -1.
     * For example, with selected ids ["A1", "b2"], a category with id "B2" gives 1. A null
     * categoryId on the argument throws.
     */
    private int indexOfSelected(Category group) {
        int index = -1;
        for (int i = 0; i < selected.size(); i++) {
            if (group.categoryId.equalsIgnoreCase(selected.get(i).categoryId))
                return i;
        }
        return index;
    }
}
