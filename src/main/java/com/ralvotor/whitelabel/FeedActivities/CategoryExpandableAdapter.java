/*
 * Feeds an ExpandableListView with a two-level menu: each Category in the list is a group row and
 * its subCategories are the child rows. Rows are inflated once and then recycled through
 * convertView, and each bind fills them from the category's name, icon URL (loaded by Picasso) and
 * type. Colors are parsed from the drawer section of AppConfig on every bind. The
 * hideSubCategories flag decides whether any child rows exist at all, and the highlighted group is
 * read from the first slot of a shared int array each time a group row is bound.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Used for inflating rows, for Picasso and for reading AppConfig on each bind.
     */
    Context context;
    public ArrayList<Category> categories;
    /**
     * Only index 0 is read; it holds the position of the highlighted group. The array is kept by
     * reference, so a caller that writes a new position into it and has the list rebind its rows
     * moves the highlight without making a new adapter.
     */
    public int[] selectedGroup;

    public CategoryExpandableAdapter(Context context, ArrayList<Category> categories, int[] selectedGroup) {
        this.context = context;
        this.categories = categories;
        this.selectedGroup = selectedGroup;

    }

    @Override
    public int getGroupCount() {
        return this.categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        AppConfig appConfig = AppConfig.initialize(this.context);

        // When the config hides sub-categories, every group reports zero children, so the list has
        // nothing to expand and getGroupView hides the expand arrow.
        if (appConfig.designConfig.drawer.hideSubCategories)
            return 0;

        // subCategories must be a list, empty for a leaf category; a null list would throw here.
        ArrayList<Category> childList = this.categories.get(groupPosition).subCategories;
        return childList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return this.categories.get(groupPosition).subCategories.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child shares id 0 and hasStableIds is false, so the list tracks rows by
        // position, not by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

        super.onGroupExpanded(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Category category = (Category) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.drawer_list_item, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.menuTextView);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.categoryIcon);
        final ImageView iconExpand = (ImageView) convertView.findViewById(R.id.iconExpandCollapse);

        textView.setText(category.name);
        // Uses getChildrenCount rather than the raw list size, so the arrow also disappears when
        // the config hides sub-categories.
        int items = getChildrenCount(groupPosition);
        // Groups without children set the arrow INVISIBLE rather than GONE, which keeps its space
        // so text lines up with groups that have children.
        if (items != 0) {
            iconExpand.setVisibility(View.VISIBLE);
            if (isExpanded)
            {
                // A down caret marks an expanded group and a right caret a collapsed one, both
                // tinted with the drawer text color.
                iconExpand.setImageDrawable(new IconDrawable(this.context, Iconify.IconValue.fa_caret_down).color(Color.parseColor(AppConfig.initialize(this.context).designConfig.drawer.textColor)).actionBarSize());
            }else
            {
                iconExpand.setImageDrawable(new IconDrawable(this.context, Iconify.IconValue.fa_caret_right).color(Color.parseColor(AppConfig.initialize(this.context).designConfig.drawer.textColor)).actionBarSize());
            }
        }else
            iconExpand.setVisibility(View.INVISIBLE);




        textView.setTextColor(Color.parseColor(AppConfig.initialize(this.context).designConfig.drawer.textColor));


        // Both branches set the text color and the background because convertView may be a
        // recycled row last bound as the selected one; without the else branch that old highlight
        // would stay.
        if(groupPosition == selectedGroup[0])
        {
            textView.setTextColor(Color.parseColor(AppConfig.initialize(this.context).designConfig.drawer.selectedTextColor));
            convertView.setBackgroundColor(Color.parseColor(AppConfig.initialize(this.context).designConfig.drawer.selectedBackgroundColor));
        }
        else {
            textView.setTextColor(Color.parseColor(AppConfig.initialize(this.context).designConfig.drawer.textColor));
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        // An empty icon string hides the image and removes its space; otherwise Picasso shows the
        // placeholder while loading and the same image if the load fails.
        if (!category.icon.equalsIgnoreCase("")) {
            imageView.setVisibility(View.VISIBLE);
            Picasso.with(context).load(category.icon)
                    .error(R.drawable.placeholder_default_image)
                    .placeholder(R.drawable.placeholder_default_image)
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // These type checks run after the URL icon and are separate ifs. A matching type forces
        // the image visible and sets a font icon: for example, a category of type "Weather" with
        // an empty icon still shows a cloud. Matching ignores case.
        if(category.type.equalsIgnoreCase("epaper")) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(new IconDrawable(this.context, Iconify.IconValue.fa_newspaper_o).color(Color.parseColor(AppConfig.initialize(this.context).designConfig.drawer.textColor)).actionBarSize());
        }

        if(category.type.equalsIgnoreCase("Notification Hub")) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(new IconDrawable(this.context, Iconify.IconValue.fa_bell_o).color(Color.parseColor(AppConfig.initialize(this.context).designConfig.drawer.textColor)).actionBarSize());
        }

        if(category.type.equalsIgnoreCase("Weather")) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(new IconDrawable(this.context, Iconify.IconValue.fa_cloud).color(Color.parseColor(AppConfig.initialize(this.context).designConfig.drawer.textColor)).actionBarSize());
        }
        if(category.type.equalsIgnoreCase("Recent Stories")) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(new IconDrawable(this.context, Iconify.IconValue.fa_archive).color(Color.parseColor(AppConfig.initialize(this.context).designConfig.drawer.textColor)).actionBarSize());
        }
        if(category.type.equalsIgnoreCase("favorite")) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(new IconDrawable(this.context, Iconify.IconValue.fa_star_o).color(Color.parseColor(AppConfig.initialize(this.context).designConfig.drawer.textColor)).actionBarSize());
        }
        if(category.type.equalsIgnoreCase("settings")) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(new IconDrawable(this.context, Iconify.IconValue.fa_cog).color(Color.parseColor(AppConfig.initialize(this.context).designConfig.drawer.textColor)).actionBarSize());
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {

        Category subCategory = (Category) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against parent without attaching it, so the child layout's root parameters
            // are kept; the list attaches the returned view itself.
            convertView = inflater.inflate(R.layout.drawer_list_item_child, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.menuTextView);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.categoryIcon);
        // Three leading spaces indent sub-category names under their group.
        textView.setText("   " + subCategory.name);
        // Children always use the plain drawer text color; unlike groups, they get no selected
        // highlight.
        textView.setTextColor(Color.parseColor(AppConfig.initialize(this.context).designConfig.drawer.textColor));

        if (!subCategory.icon.equalsIgnoreCase("")) {
            imageView.setVisibility(View.VISIBLE);

            Picasso.with(context).load(subCategory.icon)
                    .error(R.drawable.placeholder_default_image)
                    .placeholder(R.drawable.placeholder_default_image)
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Lets taps on sub-category rows reach the list's child click listener.
        return true;
    }

}
