/*
 * Presents a foreground push as a dialog over this activity and, on Read, starts the screen that
 * matches the push type before finishing. The type and the data bundle are read once from the
 * launch intent and captured by the button listener. Read, Cancel and dismissing the dialog each
 * end with finish, so the activity never stays behind without its dialog.
 */
package com.ralvotor.whitelabel.awsPush;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.GoToTitleActivity;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;

/**
 * Shows a push received while the app is in the foreground (extras "type", "alert",
 * "NOTIFICATION_Bundle") in a dialog. "Read" opens what the push points to, as a tap on its
 * notification would; the app itself is already open.
 */
public class PushNotificationDailogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String type = getIntent().getStringExtra("type");
        final Bundle bundle = getIntent().getBundleExtra("NOTIFICATION_Bundle");
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(getIntent().getStringExtra("alert"))
                .setPositiveButton(R.string.read, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        open(type, bundle);
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Picks a target by type, compared ignoring case, and only when that type's bundle value is
     * present. WEB_PROMOTION with web_url opens the web view, TITLE_PROMOTION with content opens
     * the e-paper title, and post_promotion with post_id opens the story. Any other type, or a
     * missing value, starts nothing and the dialog simply closes.
     */
    private void open(String type, Bundle bundle) {
        Intent intent = null;
        if ("WEB_PROMOTION".equalsIgnoreCase(type) && bundle.getString("web_url") != null) {
            intent = new Intent(this, WebViewActivity.class).putExtra("url", bundle.getString("web_url"));
        } else if ("TITLE_PROMOTION".equalsIgnoreCase(type) && bundle.getString("content") != null) {
            intent = new Intent(this, GoToTitleActivity.class).putExtra("title_id", bundle.getString("content"));
        } else if ("post_promotion".equalsIgnoreCase(type) && bundle.getString("post_id") != null) {
            // alertMessage falls back to "" when the bundle has no alert.
            intent = new Intent(this, StoryDetailActivity.class).putExtra("notification", true)
                    .putExtra("postId", bundle.getString("post_id")).putExtra("alertMessage", bundle.getString("alert", ""));
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
