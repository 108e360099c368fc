/*
 * Adapter for the last-read history list: each row shows a thumbnail, the title with its document
 * name, the relative time of the last read, a download progress bar, and a checkbox for selection
 * mode. Selection lives in a parallel int array, 1 for selected and 0 otherwise, indexed by row
 * position. getView also sets the owning LastReadActivity's delete, select-all and divider
 * visibility from the current selection count. Checkbox changes, selectAll and clearSelection each
 * report the new count back through onSelectionCountChanged.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.helper.DisplayHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class LastReadAdapter extends BaseAdapter {
	
    public ArrayList<ReadHistoryEntry> items;
    /**
     * Sized from the list once at construction and never resized, so it matches items only while
     * the list keeps that length.
     */
    int selected[];
    LayoutInflater inflater;
    private LastReadActivity activity;

    private class ViewHolder {
        ImageView thumbnail;
        TextView nameText;
        TextView dateText;
        ProgressBar progress;
        ProgressBar downloadProgress;
        CheckBox checkBox;
        TextView pagesText;
        
    }

    /**
     * When true, getView shows the row checkboxes; when false, it hides and unchecks them.
     */
    public boolean selectionMode = false;

    public LastReadAdapter(LastReadActivity activity, ArrayList<ReadHistoryEntry> list) {
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.items = list;
        this.selected = new int[this.items.size()];
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the boxed position, not the ReadHistoryEntry at it.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    
    /**
     * Format a timestamp as a relative time string.
     * This calculates the difference between now and the given date.
     *
     * @param date The date to format
     * @return A human-readable relative time string
     */
    private String formatRelativeTime(Date date) {
        Date now = new Date();
        long startTime = date.getTime();
        long endTime = now.getTime();
        
        // Measured against the current clock with one-second minimum resolution and abbreviated
        // units, e.g. a read 90 seconds ago comes out as a short one-minute-ago span.
        return (String) DateUtils.getRelativeTimeSpanString(
            startTime,
            System.currentTimeMillis(),
            DateUtils.SECOND_IN_MILLIS,
            DateUtils.FORMAT_ABBREV_RELATIVE
        );
    }


	public View getView(final int position, View convertView, ViewGroup parent) {
	   
	    LayoutInflater vi = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so the holder and
        // listener are always built fresh.
        View rowView = vi.inflate(R.layout.lastreadcontentlist_holder, parent, false);

        ViewHolder holder;
        holder = new ViewHolder();
        holder.thumbnail = (ImageView) rowView.findViewById(R.id.iv_item_image);
        holder.nameText = (TextView)rowView.findViewById(R.id.tv_item_name);
        holder.dateText = (TextView)rowView.findViewById(R.id.tv_item_date);
        holder.progress = (ProgressBar)rowView.findViewById(R.id.progress);
        holder.downloadProgress = (ProgressBar) rowView.findViewById(R.id.pb_downloadedPages);
        holder.checkBox = (CheckBox) rowView.findViewById(R.id.cb_lastreaditem);
        holder.pagesText = (TextView) rowView.findViewById(R.id.tv_total_pages);
        rowView.setTag(holder);

        String imageUrl = null;
        String name = null;
        imageUrl = items.get(position).getThumbUrl();
        String timestamp = formatRelativeTime(items.get(position).getLastReadTime());
        holder.dateText.setText(timestamp);
        int totalPages = items.get(position).getTotalPages();
        int downloadedPages = items.get(position).getDownloadPages();

        // An "epub" entry, in any letter case, always shows a full bar; otherwise the bar appears
        // only when totalPages is positive, which also keeps the division below away from zero.
        if(items.get(position).getContentType().equalsIgnoreCase("epub")){
            holder.downloadProgress.setVisibility(View.VISIBLE);
            holder.pagesText.setVisibility(View.VISIBLE);
            holder.downloadProgress.setProgress( 100);
            holder.pagesText.setText("All pages downloaded");
        }else if (totalPages > 0){
            holder.downloadProgress.setVisibility(View.VISIBLE);
            holder.pagesText.setVisibility(View.VISIBLE);
            // Integer percent that rounds down, e.g. 7 of 20 pages gives 700 / 20 = 35, and 1 of 3
            // gives 33.
            holder.downloadProgress.setProgress( (downloadedPages  * 100) / totalPages);
            String downloadText = downloadedPages < totalPages ? downloadedPages + " of " + totalPages + " pages downloaded" : "All pages downloaded";
            holder.pagesText.setText(downloadText);
        }

        // Rows without a thumbnail URL hide the image view, so only the text shows.
        if (imageUrl == null) {
            holder.thumbnail.setVisibility(View.GONE);
            holder.thumbnail.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.noimageavailable));
            holder.nameText.setVisibility(View.VISIBLE);
        }

        // All three controls start visible. No selection hides delete and the divider, a full
        // selection hides select-all and the divider, and a partial selection leaves all three.
        // Since this runs for every row bound, the buttons follow the count as of the last row
        // drawn.
        activity.deleteButton.setVisibility(View.VISIBLE);
        activity.selectAllButton.setVisibility(View.VISIBLE);
        activity.selectionDivider.setVisibility(View.VISIBLE);
        if (countSelected() <= 0){
            activity.deleteButton.setVisibility(View.GONE);
            activity.selectionDivider.setVisibility(View.GONE);
        }else if(countSelected() >=this.items.size()){
            activity.selectionDivider.setVisibility(View.GONE);
            activity.selectAllButton.setVisibility(View.GONE);
        }
        // The stored state is applied before the listener is attached, so restoring it does not
        // fire the callback on this new view.
        if (selected[position] == 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // position is captured from this call, so a toggle writes to that row's slot. The activity
        // is told when the selection becomes non-empty, and after every change.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selected[position] = 1;
                    if (countSelected() >= 1){
                        LastReadAdapter.this.activity.showSelectionActions();
                    }
                } else {
                    selected[position] = 0;
                    if (countSelected() <= 0) {
                    }
                }
                LastReadAdapter.this.activity.onSelectionCountChanged(countSelected());
            }
        });

        if (this.selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            // The listener is already attached, so if the box was checked, this unchecking also
            // clears the row's flag and reports the new count.
            holder.checkBox.setChecked(false);
            holder.dateText.setVisibility(View.VISIBLE);

        }

        name = items.get(position).getTitleName();
        // String.replace removes every occurrence of the configured prefix and suffix, not only at
        // the ends; the document name then goes on a second line.
        name = name.replace(AppConfig.initialize(activity).titlePrefix, "");
        name = name.replace(AppConfig.initialize(activity).titleSuffix, "");
        name = name +"\n" + items.get(position).getDocumentName();
        holder.nameText.setText(name);

        // Thumbnail height uses the large cell size and width the small one, giving a
        // portrait-shaped image slot.
        holder.thumbnail.getLayoutParams().height = (int) DisplayHelper.getCellSizeLarge(activity);
        holder.thumbnail.getLayoutParams().width = (int) DisplayHelper.getCellSizeSmall(activity);
        holder.thumbnail.requestLayout();

        // The placeholder shows while loading, and the same image is used if the load fails.
        Picasso.with(activity).load(imageUrl).error(R.drawable.placeholder_default_image).placeholder(R.drawable.placeholder_default_image).into(holder.thumbnail);
            
        rowView.setPadding(5, 5, 5, 5);
        
        

        return rowView;
    }



    /**
     * A linear scan over all flags; getView and the listener call it several times per row.
     */
    public int countSelected() {

        int res = 0;
        for (int i = 0; i < this.selected.length; ++i) {
            if (this.selected[i] == 1) res++;
        }
        return res;

    }

    /**
     * Positions come out in ascending order, one per flag equal to 1.
     */
    public ArrayList<Integer> getSelectedPositions() {
        ArrayList<Integer> positions = new ArrayList<Integer>();
        for (int i = 0; i < this.selected.length; ++i) {
            if (this.selected[i] == 1) {
                positions.add(i);
            }
        }
        return positions;
    }

    /**
     * Only the flags change and the activity is notified; visible checkboxes update the next time
     * their rows are bound.
     */
    public void selectAll() {
        for (int i = 0; i < this.selected.length; i++) {
            this.selected[i] = 1;
        }
        this.activity.onSelectionCountChanged(countSelected());
    }

    /**
     * Same as selectAll but clears every flag, so the activity always receives a count of zero.
     */
    public void clearSelection() {
        for (int i = 0; i < this.selected.length; i++) {
            this.selected[i] = 0;
        }
        this.activity.onSelectionCountChanged(countSelected());
    }
}
