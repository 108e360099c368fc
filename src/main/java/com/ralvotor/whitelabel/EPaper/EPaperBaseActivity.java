/*
 * Base screen for e-paper activities: it locks the screen to portrait, sizes a reading grid from
 * the current orientation, shows short toasts and builds a share chooser. The options menu gets a
 * cart action only when shareUrl is set. menuCreated keeps setupMenu from inflating twice, and
 * onResume clears that flag and invalidates the menu so the rebuilt menu is set up again and its
 * badge refreshed from the static sharedItems list. share() reads the share text fields filled in
 * beforehand, builds one intent per matching app, then blanks most of those fields.
 */
package com.ralvotor.whitelabel.EPaper;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.other.helper.DisplayHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class EPaperBaseActivity extends BaseActivity {
    protected int orientation;
    /**
     * Grid size written by configureGrid: 2 columns by 3 rows in portrait, 3 by 5 in any other
     * orientation.
     */
    protected int columns;
    protected  int rows;

    protected  Bitmap shareImage;
    protected ActionBar actionBar;
    protected  ImageView cartIcon;
    protected  TextView cartBadge;
    protected  LinearLayout cartLayout;
    /**
     * Badge text; setupMenu copies it into a newly found badge only when cartVisible is true.
     */
    protected  String cartCountText = "0";
    /**
     * Set only by setupMenu and only when shareUrl is non-null, so a screen without a share URL
     * runs setupMenu again on every menu prepare.
     */
    protected  Boolean menuCreated = false;
    private  Context context;
    private EPaperBaseActivity self;
    Boolean cartVisible = false ;

    public String shareUrl;
    protected  String chooserTitle = "Share Via";
    protected String shareSubject = "";
    protected String shareHtml = "";
    protected String twitterText = "";
    protected String facebookText = "";
    protected  String smsText = "";
    protected  String whatsappText;
    /**
     * Static, so one list is shared by every instance of this class and its subclasses within the
     * process; its size is the cart count.
     */
    protected static ArrayList<Object> sharedItems = new ArrayList<Object>();

    public Toast toast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every create, so configureGrid normally picks the 2 by 3 grid.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        System.gc();
        this.context = this;
        self = this;
        toast = new Toast(context);
        this.configureGrid();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before invalidating makes the recreated menu pass through setupMenu
        // again instead of keeping views from the old menu.
        this.menuCreated = false;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Create the menu only once.
        if (!this.menuCreated) {
            this.setupMenu(menu);
        }
        // The cart is refreshed only when a share URL exists: zero items calls onCartEmpty,
        // otherwise the badge shows the size, e.g. three items gives "3".
        if (this.shareUrl != null){
            if(EPaperBaseActivity.sharedItems.size()==0){
                this.onCartEmpty();
            }else{
                this.cartCountText = String.valueOf(EPaperBaseActivity.sharedItems.size());
                this.updateCartCount(this.cartCountText);
            }
        }
        return true;
    }

    private void configureGrid(){
        // The static DisplayHelper.metrics is reset each time the grid is configured, both on
        // create and on every configuration change.
        DisplayHelper.metrics = null;
        this.orientation = this.getResources().getConfiguration().orientation;

        // Any value other than portrait, including an undefined orientation, takes the larger 3 by
        // 5 grid.
        if (this.orientation != Configuration.ORIENTATION_PORTRAIT) {
            this.columns = 3;
            this.rows = 5;
        } else {
            this.columns = 2;
            this.rows = 3;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configureGrid();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!this.menuCreated){
            this.setupMenu(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }
    private void setupMenu(Menu menu) {
        if (this.shareUrl != null) {
            this.menuCreated = true;
            getMenuInflater().inflate(R.menu.main, menu);
            menu.findItem(R.id.action_cart);
            // The cart item uses a custom action view, so the badge, icon and container are looked
            // up inside that FrameLayout rather than on the menu item.
            FrameLayout cartView = (FrameLayout) menu.findItem(R.id.action_cart).getActionView();
            this.cartLayout = (LinearLayout) cartView.findViewById(R.id.ll_cart_item);
            this.cartBadge = (TextView) cartView.findViewById(R.id.actionbar_cartitem);
            this.cartIcon = (ImageView) cartView.findViewById(R.id.actionbar_carticon);
            if (this.cartVisible) this.cartBadge.setText(this.cartCountText);
            this.cartIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else{
            // Without a share URL the cart item is removed and menuCreated stays false.
            menu.removeItem(R.id.action_cart);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any pending or showing toast so it does not stay on screen after the activity
        // stops.
        if (this.toast != null){
            this.toast.cancel();
        }

    }

    public  void showToast(String msg) {
        // A fresh toast is made when the current one has no view or is not on screen; otherwise
        // the visible toast's text is changed in place, so rapid calls replace the message instead
        // of queueing toasts.
        if ((this.toast.getView() == null || !this.toast.getView().isShown()))
            this.toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        else
            this.toast.setText(msg);
        this.toast.show();
    }

    public void share() {
        // The main chooser target: an email-type intent whose body is shareHtml converted from
        // HTML.
        Intent genericShareIntent = new Intent();
        genericShareIntent.setAction(Intent.ACTION_SEND);

        genericShareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(this.shareHtml));
        genericShareIntent.putExtra(Intent.EXTRA_SUBJECT, this.shareSubject);
        genericShareIntent.setType("message/rfc822");

        final PackageManager pm = getPackageManager();

        // This plain-text query only lists installed apps that can share text; each one is then
        // matched by a substring of its package name.
        final Intent dummyIntent = new Intent(Intent.ACTION_SEND);
        dummyIntent.setType("text/plain");

        final Intent chooserIntent = Intent.createChooser(genericShareIntent, this.chooserTitle);

        final List<ResolveInfo> resolutionList = pm.queryIntentActivities(dummyIntent, 0);
        final List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

        for (int i = 0; i < resolutionList.size(); i++) {

            ResolveInfo resolveInfo = resolutionList.get(i);
            String packageName = resolveInfo.activityInfo.packageName;

            // A package containing "android.email" gets no entry of its own; the main email intent
            // is pinned to that package instead.
            if (packageName.contains("android.email")) {
                genericShareIntent.setPackage(packageName);
            } else if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm") || packageName.contains("whatsapp")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);

                intent.setType("text/plain");

                // The checks run in this order, so a package name containing several keywords gets
                // the text of the first match.
                if (packageName.contains("twitter")) {

                    intent.putExtra(Intent.EXTRA_TEXT, this.twitterText);

                } else if (packageName.contains("facebook")) {

                    intent.putExtra(Intent.EXTRA_TEXT, this.facebookText);

                } else if (packageName.contains("mms")) {

                    intent.putExtra(Intent.EXTRA_TEXT, this.smsText);

                } else if (packageName.contains("whatsapp")) {
                    // With an image, it is compressed to JPEG at quality 100 into one fixed file
                    // in the external storage root, overwritten on each share, and attached as a
                    // file URI typed image/jpeg; without an image, smsText is sent instead.
                    if (this.shareImage != null) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        this.shareImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                        // Write the image to a temporary file on external storage.
                        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
                        try {
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(bytes.toByteArray());
                        } catch (Exception e) {
                        }

                        intent.setType("image/jpeg");
                        intent.putExtra(Intent.EXTRA_TEXT, this.whatsappText);
                        //Add the URI to the Intent.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                    } else {
                        intent.putExtra(Intent.EXTRA_TEXT, this.smsText);

                    }
                } else if (packageName.contains("android.gm")) {

                    intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(this.shareHtml));

                    intent.putExtra(Intent.EXTRA_SUBJECT, this.shareSubject);
                    intent.setType("message/rfc822");
                }

                // Each entry is shown with the app's own label and icon, with the package name as
                // the label source.
                intentList.add(new LabeledIntent(intent, packageName, resolveInfo.loadLabel(pm), resolveInfo.icon));
            }
        }

        // The intents already hold their values, so these fields can be blanked for the next
        // share; whatsappText, chooserTitle and shareImage are kept.
        this.facebookText = this.shareHtml = this.smsText = this.twitterText = this.shareSubject = "";
        // convert intentList to array
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

        // The per-app intents appear in the chooser alongside the targets that match the main
        // email intent.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(chooserIntent);
    }


    /**
     * Called from onPrepareOptionsMenu when sharedItems is empty; the body is empty here, so
     * subclasses can override it.
     */
    public void onCartEmpty(){

    }

    /**
     * Does nothing until setupMenu has found the badge and icon; cartLayout is shown only
     * alongside the badge, since both come from the same action view.
     */
    private void updateCartCount(String count){
        if (this.cartBadge != null){
            this.cartLayout.setVisibility(View.VISIBLE);
            this.cartBadge.setText(count);
        }
        if (this.cartIcon != null){
            this.cartIcon.setEnabled(true);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


    }
}
