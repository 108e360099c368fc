/*
 * Shows the clips of one title, given by the "title_id" extra, in a pull-to-refresh grid that is
 * filled page by page from JSON responses requested through RequestHelper. loadClips sends each
 * request, and its response handler switches between the loading spinner, the grid and the empty
 * state. Page 1 clears the shared clips list and creates a new adapter, while later pages append
 * to the same list and notify the adapter. Pulling down reloads page 1, and pulling up asks for
 * the page after currentPage, using the last loaded clip's id in the URL. Tapping a clip opens
 * ClipGalleryActivity with the whole list and the tapped position, and ads are reloaded on
 * creation and on configuration change.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.Clips;
import com.ralvotor.whitelabel.EPaper.desgin.adapter.ClipsAdapter;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;
import com.ralvotor.whitelabel.other.network.RequestHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipsListActivity extends BaseActivity implements AbsListView.OnScrollListener
{
    private String  TAG = "com.ralvotor.whitelabel.paper.VolumeListActivity";
    public  ClipsAdapter clipsAdapter;
    /**
     * The adapter is built on this same list object, so appending here and calling
     * notifyDataSetChanged is enough to show a new page.
     */
    public ArrayList<Clips> clips = new ArrayList<Clips>();
    private RelativeLayout contentLayout;
    private GridView gridView;
    private PullToRefreshGridView pullToRefreshGrid;
    private ProgressBar topProgressBar, loadingProgressBar;
    private RelativeLayout loadingLayout;
    private ImageView noFileImage;
    private TextView noFileText;
    private ClipsListActivity activity;
    private Context context;
    private String listUrl, titleName, titleId;
    /**
     * totalItemCount from the last end-of-list hit while online, so onScroll reacts only once per
     * distinct list size.
     */
    private int lastScrollCount = 0;
    int canLoadMore = 1;
    /**
     * Static, so the page number of the last request is shared by all instances of this activity
     * and outlives any single one.
     */
    public static int currentPage =1;
    /**
     * Limits the offline toast from onScroll to one per resume, since onResume clears it.
     */
    private boolean toastShown =false;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The theme is set before setContentView so the inflated layout uses it.
        if ( AppConfig.initialize(this). designConfig.colorConfig.backgroundColor.equalsIgnoreCase("#FFFFFF") )
        {
            setTheme(R.style.AppThemeLight);
        }
        else
        {
            setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.clips_list);
        Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );


        setSupportActionBar(toolbar);

        Helper.applyActionBarColor(ClipsListActivity.this);
        // update the actionbar to show the up carat/affordance
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("All Issues : " + titleName);




        Logger.log(TAG + " : onCreate" );
        activity = this;
        context = this;

        Bundle bundle = getIntent().getExtras();
        titleId = bundle.getString("title_id");

        titleName = bundle.getString("title");
        getSupportActionBar().setTitle("All Clips : " + titleName);
        getSupportActionBar().setTitle(titleName);
        // Recolours the final title text with the configured title colour.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfig.initialize(ClipsListActivity.this). designConfig.colorConfig.titleColor)), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);

        try
        {
            // A failure in screen tracking is printed and does not stop the screen from loading.
            Analytics.trackScreen( "VolumeList : " + titleName, this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // initViews must run before loadClips and onOrientationChanged, because both use the views
        // it looks up.
        initViews();
        loadClips( 1, true);

        onOrientationChanged();
    }

    @Override
    public void onResume()
    {
        toastShown = false;
        super.onResume();

    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged(newConfig);
        Logger.log(TAG + " : onConfigurationChanged" );
        onOrientationChanged();
    }

    private void loadAds()
    {
        Logger.log(TAG + " : load_ads()" );
        LinearLayout linearLayout = (LinearLayout) findViewById( R.id.linearLayout );
        // Old ad views are removed first so ads do not pile up on each reload.
        linearLayout.removeAllViews();

        Helper.setAd(linearLayout, activity, true);
    }

    /* Refreshes the grid and reloads the ads for the current orientation */
    private void onOrientationChanged()
    {
        Logger.log(TAG + " : detectorientation" );
        gridView.invalidate();
        loadAds();
    }


    /**
     * Requests page updatePage and shows the loading state. A false clearList also hides the grid
     * and shows the top progress bar. Only a response for page 1 clears the list, whatever
     * clearList says.
     */
    private void loadClips(final int updatePage, boolean clearList)
    {
        noFileImage.setVisibility(View.GONE);
        noFileText.setVisibility(View.GONE);
        // Set before the request is sent; the response handler reads its own pageNum to decide
        // whether to clear the list, so overlapping requests do not see each other's page number.
        currentPage = updatePage;
        final int pageNum = updatePage;
        loadingProgressBar.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);

        noFileImage.setVisibility(View.GONE);
        noFileText.setVisibility(View.GONE);
        if(!clearList){
            topProgressBar.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }


        Logger.log(  " doInBackground starts" );

        // The base URL is the configured clip URL followed by the title id.
        listUrl = AppConfig.initialize( this ).clipUrl + titleId;
        if ( clearList == true )
        {
            // Later pages are keyed by the last loaded clip's id rather than by page number, e.g.
            // page 3 with a last clip id of 120 requests ".../clip_id/120".
            if( pageNum > 1 && clips != null && clips.size() > 0 )
            {
                int lastId = clips.get( clips.size() - 1).getClipId();

                listUrl += "/clip_id/" + lastId;
            }
        }
              RequestHelper.getInstance().addJsonRequest(listUrl, new Response.Listener <JSONObject>()
                      {
                @Override
                public void onResponse(JSONObject response)
                {
                    try
                    {
                        // The pull indicator is stopped first, so it ends whether parsing succeeds
                        // or throws.
                        pullToRefreshGrid.onRefreshComplete();
                        topProgressBar.setVisibility(View.GONE);
                        Boolean status = response.getBoolean("status");
                        if ( status )
                        {
                            JSONObject data = response.getJSONObject("data");
                            JSONArray clipArray = data.getJSONArray("clips");
                            // Page 1 replaces the list; other pages append after the clips already
                            // loaded.
                            if(pageNum==1){
                                clips.clear();

                            }
                            for (int i = 0; i < clipArray.length(); i++)
                            {
                                Clips clp = new Clips(clipArray.getJSONObject(i));
                                clips.add(clp);
                            }

                            loadingProgressBar.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);

                            // Empty after merging means nothing has loaded at all. The empty state
                            // is shown, plus a toast when there is no network.
                            if ( clips.isEmpty() )
                            {
                                contentLayout.setVisibility(View.GONE);
                                gridView.setVisibility(View.GONE);
                                loadingLayout.setVisibility(View.VISIBLE);
                                noFileImage.setVisibility(View.VISIBLE);
                                noFileText.setVisibility(View.VISIBLE);

                                if ( !Helper.isNetworkAvailable( activity ))
                                {

                                    Toast.makeText(activity, AppConfig.initialize(context).networkErrorMessage, Toast.LENGTH_SHORT).show();
                                }

                            }
                            else
                            {
                                contentLayout.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.VISIBLE);

                                // Page 1 needs a new adapter on the refilled list; later pages
                                // only tell the existing adapter that its list grew.
                                if(pageNum == 1) {
                                    clipsAdapter = new ClipsAdapter(activity, R.layout.clip_or_issue_item, clips);
                                    gridView.setAdapter(clipsAdapter);
                                }else {
                                    if ( clipsAdapter != null )
                                    {
                                        clipsAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        else
                        {
                            // A false status shows the empty state even when earlier pages are
                            // loaded; the clips list itself is left unchanged.
                            showEmptyState();
                        }
                    }
                    catch (Exception e)
                    {
                        // A malformed response, e.g. missing "data" or "clips", also ends in the
                        // empty state.
                        showEmptyState();
                        e.printStackTrace();
                    }
                }
                }, new Response.ErrorListener () {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showEmptyState();
                }
            });
    }

    /**
     * Changes visibility only and stops the pull indicator; loaded clips stay in the list.
     */
    private void showEmptyState()
    {
        pullToRefreshGrid.onRefreshComplete();
        contentLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        noFileImage.setVisibility(View.VISIBLE);
        noFileText.setVisibility(View.VISIBLE);
    }

    private void initViews()
    {
        pullToRefreshGrid = ( PullToRefreshGridView ) findViewById( R.id.gridview );
        // The plain GridView inside the pull-to-refresh wrapper receives the adapter and the
        // listeners.
        gridView = pullToRefreshGrid.getRefreshableView();
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setOnScrollListener(this);
        topProgressBar = (ProgressBar ) findViewById(R.id.progressbar);
        loadingProgressBar = (ProgressBar ) findViewById(R.id.progress_bar);
        loadingLayout = (RelativeLayout) findViewById(R.id.RL_progress_bar);
        noFileImage = (ImageView ) findViewById(R.id.nofile);
        noFileText = (TextView) findViewById(R.id.notext);

        gridView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
            {
                Intent intent = new Intent( activity, ClipGalleryActivity.class);
                // The grid position is also the index into clips, because the adapter is built on
                // this same list.
                intent.putExtra("position", position);
                intent.putExtra("cliplist", clips);
                startActivity(intent);

            }
        });


        pullToRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

                   // Restarts at page 1; the list is cleared only when the response arrives.
                   loadClips(1, true);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {


                   // Based on the static currentPage, e.g. after page 2 this requests page 3.
                   loadClips(currentPage + 1, true);


            }
        });
        contentLayout = (RelativeLayout) findViewById( R.id.ll_preissue_content );
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){

        // True once the last item is visible, e.g. first 10 plus visible 8 reaches a total of 18.
        // The count check skips repeats at the same list size.
        if ( firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != lastScrollCount )
        {
            // While offline, lastScrollCount is left unchanged, so reaching the end again after
            // the network returns is still handled.
            if ( !Helper.isNetworkAvailable( activity ) ) {
                if(!toastShown) {
                    Toast.makeText(activity, AppConfig.initialize(this).networkErrorMessage, Toast.LENGTH_SHORT).show();
                    toastShown = true;
                }

            }
            else
            {
                lastScrollCount = totalItemCount;
                canLoadMore = 0;
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState){
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_epaper_common, menu);




        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        // The up button behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            retVal = true;
        }

        else {
            switch (item.getItemId()) {

                case R.id.action_settings:
                    Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            // Settings opens its activity and still falls through to the base class, which
            // supplies the return value.
            retVal = super.onOptionsItemSelected(item);

        }

        return retVal;
    }



}
