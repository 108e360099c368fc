package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Intent;
import android.os.Bundle;

import com.ralvotor.whitelabel.EPaper.PdfViewerActivity;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;

/**
 * Target of the last-read widget's items; the fill-in intent carries the extra "document" (a
 * ReadHistoryEntry), which opens in the viewer.
 */
public class WidgetClickActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra nothing opens. The activity finishes in both cases, so its own screen
        // is never shown.
        if (getIntent().getSerializableExtra("document") != null) {
            Intent intent = new Intent(this, PdfViewerActivity.class);
            // The entry is passed on unchanged.
            intent.putExtra("document", getIntent().getSerializableExtra("document"));
            startActivity(intent);
        }
        finish();
    }
}
