package com.ralvotor.whitelabel.EPaper;

import android.view.View;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Read-history list with multi-select delete, filled by LastReadAdapter. Shell: only the members
 * the adapter uses.
 */
public class LastReadActivity extends BaseActivity {
    public View deleteButton;
    public View selectAllButton;
    public View selectionDivider;

    public void showSelectionActions() {
    }

    public void onSelectionCountChanged(int count) {
    }
}
