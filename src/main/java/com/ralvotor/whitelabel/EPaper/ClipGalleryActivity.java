/*
 * Shows clips one per page in a swipeable portrait pager, starting at the page index passed in the
 * intent extras. The clip list normally comes in the extras. When a clip_id extra is present, it
 * is fetched instead by a ClipsFetchTask that gets this activity as its listener, and the pager is
 * built only when onClipsChanged hands over a list. Selecting a page puts that clip's cleaned
 * title in the action bar. The menu either requests the current clip's volume details and opens
 * VolumeDescriptionActivity, or fills the inherited share text fields and shares, with the pager
 * adapter's bitmap when it has one.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.ClipPagerAdapter;
import com.ralvotor.whitelabel.EPaper.coreClasses.ClipsListener;
import com.ralvotor.whitelabel.EPaper.coreClasses.Clips;
import com.ralvotor.whitelabel.EPaper.coreClasses.ClipsFetchTask;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.ShareText;
import com.ralvotor.whitelabel.other.network.RequestHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClipGalleryActivity extends EPaperBaseActivity implements ClipsListener
,
        ViewPager.OnPageChangeListener {



    /**
     * When non-null, the clip list is loaded from the server instead of being read from the
     * extras.
     */
    private String clipId;
    private ViewPager viewPager;
    private String clipUrl ;
    private static String TAG ="com.ralvotor.app.v3.activity.ClipGalleryActivity";
    /**
     * Start page index from the extras; negative values are raised to 0 in onCreate.
     */
    private int position = 0;
    private ClipGalleryActivity activity;
    private Context context;
    /**
     * Replaced by the extras list in onCreate, or by the fetched list in onClipsChanged;
     * configureGrid accepts a null value here.
     */
    private ArrayList<Clips> clips = new ArrayList<Clips>();
    private ClipsFetchTask clipTask;
    private ClipPagerAdapter pagerAdapter;
    /**
     * Tracks the selected page, but the menu actions read viewPager.getCurrentItem() instead.
     */
    private int currentPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.clips_gallery);

        activity = this;
        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Helper.applyActionBarColor(ClipGalleryActivity.this);
        // update the actionbar to show the up carat/affordance
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Clips");
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        // Color.parseColor throws IllegalArgumentException if the configured title colour string
        // cannot be parsed.
        text.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfig.initialize(ClipGalleryActivity.this). designConfig.colorConfig.titleColor)), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);


        // The launching intent must carry extras, because the next lines call methods on this
        // bundle directly.
        Bundle bundle = getIntent().getExtras();

        // getInt yields 0 when the key is absent, so the gallery then opens on the first clip.
        position = bundle.getInt("position");
        clips = bundle.getParcelableArrayList("cliplist");
        clipId = bundle.getString("clip_id", null);

        if(position < 0 )
            position = 0;


        if(clipId != null){

            // parseInt throws NumberFormatException for a non-numeric id. The request asks for the
            // id one above the given one, e.g. "41" gives ".../clip_id/42/record/1".
            int intClipId = Integer.parseInt( clipId );
            intClipId = intClipId + 1;
            clipUrl = AppConfig.initialize( context ).clipGetUrl + "clip_id/" + intClipId + "/" + "record/" + 1;

            clipTask = new ClipsFetchTask(ClipGalleryActivity.this,clipUrl,true,true);
            clipTask.start();

        }

        else {
            configureGrid();
        }



    }

    /**
     * Builds the pager only for a non-empty list; position must be a valid index into clips, since
     * both logClipList and updateTitle read clips.get(position).
     */
    private void configureGrid()
    {
        if ( clips == null || clips.size() == 0 )
        {
            Helper.showSingleToast(context, "Unable to load clips");

            // Closing here covers both the extras path and a fetch that returns an empty list.
            finish();
        }
        else
        {

            logClipList();

            viewPager = (ViewPager) findViewById(R.id.clipPager);
            viewPager.setPageMargin(0);

            pagerAdapter = new ClipPagerAdapter(activity,this.clips, "");
            viewPager.setAdapter(pagerAdapter);
            // Registering this activity is what makes page swipes update the title in
            // onPageSelected.
            viewPager.setOnPageChangeListener(this);
            viewPager.setCurrentItem(position);
            // The title for the start page is set directly here instead of being left to the page
            // listener.
            updateTitle(position);

        }
    }

    private void logClipList()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("ClipList : ").append(clips.get(position).getName()).append(" : ").append(clips.get(position).getTitle());

    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // onPageScrolled fires repeatedly during a drag, so this network check and its toast run
        // on each callback while offline.
        if ( !Helper.isNetworkAvailable( activity ) )
        {
            Helper.showToast(context, "No network available");
        }
    }


    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        updateTitle( position );

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_clip_gallery, menu);

        // Both action icons are tinted with the configured icon colour and sized for the action
        // bar.
        Drawable infoIcon =   new IconDrawable(
                ClipGalleryActivity.this, Iconify.IconValue.fa_info_circle)
                .color(Color.parseColor(AppConfig.initialize(ClipGalleryActivity.this).designConfig.colorConfig.iconColor)).actionBarSize();
        Drawable shareIcon =   new IconDrawable(
                ClipGalleryActivity.this, Iconify.IconValue.fa_share)
                .color(Color.parseColor(AppConfig.initialize(ClipGalleryActivity.this).designConfig.colorConfig.iconColor)).actionBarSize();
        menu.findItem(R.id.action_info).setIcon(infoIcon);
        menu.findItem(R.id.action_share).setIcon(shareIcon);


        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case R.id.action_info:
                showClipInfo();
                break;
            case R.id.action_share:
                shareClip();
                break;

            default:
                // Items not handled here, such as the up button, go to the base class, which
                // supplies the return value.
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    private void showClipInfo()
    {
        try
        {
            // Any exception in building the request, such as an index out of range, is caught and
            // printed at the end of this method.
            Clips clip = clips.get( viewPager.getCurrentItem() );
            String finalUrl =  AppConfig.volumeDetailUrl + clip.getVolumeId();

            RequestHelper.getInstance().addJsonRequest(finalUrl, new Response.Listener <JSONObject>()
            {
                @Override
                public void onResponse(JSONObject response)
                {
                    try
                    {
                        // getBoolean throws JSONException when "status" is missing, which the
                        // inner catch prints. A false status does nothing.
                        Boolean status = response.getBoolean("status");
                        if ( status )
                        {
                            JSONObject volumeData = response.getJSONObject("data");


                            // The parsed Volume travels whole under "productObj", and a few of its
                            // fields are also passed as separate extras.
                            Volume prodObj = new Volume(volumeData);

                            Intent intent = new Intent(activity,
                                    VolumeDescriptionActivity.class);
                            intent.putExtra("productObj", prodObj);
                            intent.putExtra("category", prodObj.getCategory());
                            intent.putExtra("language", prodObj.getLanguage());
                            intent.putExtra("type", prodObj.getType());
                            intent.putExtra("title", prodObj.getName());
                            startActivity(intent);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void shareClip()
    {
        try
        {
            Clips clip = clips.get( viewPager.getCurrentItem() );

            String shareWord = ShareText.clipShareText(clip, context);
            // The store link is built from this app's package name.
            String shareLink = "https://play.google.com/store/apps/details?id=" + getPackageName();


            // These share fields are not declared in this class; they are filled here so they are
            // set before share() is called below.
            smsText = "Clip of " + clip.getTitle() + " " + shareWord +" . Read Epaper on android app - "+shareLink;
            whatsappText = "Clip of " + clip.getTitle() + " " + shareWord;
            shareHtml = smsText;
            shareSubject = "Clip of " + clip.getTitle();
            twitterText = "Clip of " + clip.getTitle() + " " + shareWord;
            facebookText = smsText;

            // The adapter's bitmap, when present, is routed through onBitmapReady so it becomes
            // the share image. Otherwise the clip is shared as text only.
            if(pagerAdapter.bitmap != null){
                onBitmapReady(pagerAdapter.bitmap);

            }
            else {
                share();

            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
            Stores the share image in shareImage and shares the clip
    */
    public void onBitmapReady(Bitmap bitmap) {
        // A null bitmap makes this method do nothing, so nothing is shared on that path.
        if ( bitmap != null )
        {
            shareImage = bitmap;
            share();
        }
    }

    private void updateTitle(int position)
    {
        Clips clip = clips.get(position);

        StringBuilder sb = new StringBuilder();

        // String.replace removes every occurrence of the configured prefix and suffix, not just
        // the leading and trailing ones.
        sb.append(clip.getTitle().replace( AppConfig.initialize( this ).titlePrefix, "")
                .replace(AppConfig.initialize( this ).titleSuffix, ""));
        getSupportActionBar().setTitle(sb.toString());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The task is cancelled only while it is still running, with cancel(true) allowed to
        // interrupt its worker thread, so a pending result does not arrive after the activity is
        // destroyed.
        if(clipTask != null && clipTask.getStatus() == AsyncTask.Status.RUNNING){
            clipTask.cancel(true);
        }
    }

    @Override
    public void onClipsChanged(ArrayList<Clips> newClips) {
        // Replaces the list and builds the pager; an empty or null list shows a toast and closes
        // the activity instead.
        this.clips = newClips;
        configureGrid();
    }

    @Override
    public void onClipsLoaded(ArrayList<Clips> clips) {

    }
}
