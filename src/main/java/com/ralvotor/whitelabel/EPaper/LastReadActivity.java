/*
 * Lists the read history and lets the user open or delete its entries. loadEntries builds a
 * LastReadAdapter from ReadHistoryEntry.getAllDocuments(). The adapter's selectionMode flag and
 * selected array are shared state: the click, long-press, Back and delete paths here read and
 * write them directly. Selection mode starts with a long press and ends either with Back or when
 * deleteSelected rebuilds the list through loadEntries.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.CacheCleanService;
import com.ralvotor.whitelabel.EPaper.coreClasses.WidgetUpdateService;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

/**
 * Read-history list, filled by LastReadAdapter. A tap opens the entry in the viewer; a long press
 * starts selection, where Select all and Delete act on the checked entries. Deleting removes the
 * entries, has CacheCleanService delete their downloaded files and refreshes the last-read widget.
 */
public class LastReadActivity extends BaseActivity {
    public View deleteButton;
    public View selectAllButton;
    public View selectionDivider;
    private View selectionActions, emptyText;
    private ListView listView;
    private LastReadAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A theme colour of exactly white, in any letter case, gets the light theme, and every
        // other value gets the dark one. setTheme runs before setContentView so that the inflated
        // views use it.
        if (AppConfig.initialize(this).designConfig.colors.themeColor.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.last_read);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.applyActionBarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Helper.setActionBarTitle(getString(R.string.action_last_read), this);

        listView = (ListView) findViewById(R.id.lv_last_read);
        emptyText = findViewById(R.id.notext);
        selectionActions = findViewById(R.id.ll_selection_actions);
        deleteButton = findViewById(R.id.btn_delete);
        selectAllButton = findViewById(R.id.btn_select_all);
        selectionDivider = findViewById(R.id.selection_divider);

        // A failure in screen tracking is printed and ignored, so the screen still opens.
        try {
            Analytics.trackScreen("LastRead", this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode a tap flips the row's checkbox instead of opening the entry.
                if (adapter.selectionMode) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_lastreaditem);
                    checkBox.setChecked(!checkBox.isChecked());
                } else {
                    Intent intent = new Intent(LastReadActivity.this, PdfViewerActivity.class);
                    // The entry goes as a Serializable extra. PdfViewerActivity hands image
                    // editions on to ImageViewerActivity, so every entry type can be opened from
                    // here.
                    intent.putExtra("document", adapter.items.get(position));
                    startActivity(intent);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first long press enters selection mode. Returning true consumes every
                // long press, so a long press never also fires the item click.
                if (!adapter.selectionMode) {
                    adapter.selectionMode = true;
                    // The pressed row is marked 1 in the adapter's selected array before the
                    // buttons are updated from countSelected.
                    adapter.selected[position] = 1;
                    showSelectionActions();
                    onSelectionCountChanged(adapter.countSelected());
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged redraws the rows so that their checkboxes show the new
                // selection.
                adapter.selectAll();
                adapter.notifyDataSetChanged();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        loadEntries();
    }

    /**
     * Replaces the adapter with a new one built from the stored history and hides the selection
     * actions. The empty text shows only when there are no entries.
     */
    private void loadEntries() {
        adapter = new LastReadAdapter(this, ReadHistoryEntry.getAllDocuments());
        listView.setAdapter(adapter);
        selectionActions.setVisibility(View.GONE);
        emptyText.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void deleteSelected() {
        ArrayList<Integer> volumeIds = new ArrayList<Integer>();
        // Each selected entry's record is deleted. Its document id is added for cleanup only if it
        // parses as an integer: "1234" becomes 1234, while "abc" is skipped but still removed from
        // the history.
        for (int position : adapter.getSelectedPositions()) {
            ReadHistoryEntry entry = adapter.items.get(position);
            entry.deleteRecord();
            try {
                volumeIds.add(Integer.valueOf(entry.getDocumentId()));
            } catch (NumberFormatException e) {
                // not a downloaded issue's folder name
            }
        }
        // The cleanup service is started even when the id list is empty.
        Intent cleanIntent = new Intent(this, CacheCleanService.class);
        cleanIntent.putIntegerArrayListExtra("volumeids", volumeIds);
        startService(cleanIntent);
        startService(new Intent(this, WidgetUpdateService.class));
        // Reloading replaces the adapter, which drops the positions that were just deleted.
        loadEntries();
    }

    public void showSelectionActions() {
        selectionActions.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing outside selection mode. With count selected out of n rows, Delete shows when
     * count > 0, Select all shows when count < n, and the divider shows only when both buttons do.
     * For example, 3 of 5 shows all three, and 5 of 5 hides both Select all and the divider.
     */
    public void onSelectionCountChanged(int count) {
        if (adapter == null || !adapter.selectionMode) {
            return;
        }
        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        selectAllButton.setVisibility(count < adapter.getCount() ? View.VISIBLE : View.GONE);
        selectionDivider.setVisibility(count > 0 && count < adapter.getCount() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode and clears the selection. Only a Back pressed outside
        // selection mode closes the screen.
        if (adapter != null && adapter.selectionMode) {
            adapter.selectionMode = false;
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
            selectionActions.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes through onBackPressed, so it also just leaves selection mode when that
        // mode is on.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
