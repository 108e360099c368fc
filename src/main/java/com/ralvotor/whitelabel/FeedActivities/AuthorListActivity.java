/*
 * Shows the configured feed's authors in a grid and opens an author's posts on tap. onCreate sets
 * orientation, theme and toolbar, then calls initViews before loadAuthors, because the loader's
 * callbacks use the grid and layouts that initViews looks up. loadAuthors fetches authorsUrl plus
 * the feed key through CachedJsonLoader. When "status" is true, it refills the shared authors list
 * from the "data" array; on a false status, a parse failure or an error, it shows the empty layout
 * instead. The click handler indexes that same list, so grid positions map straight onto authors.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Author;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.CachedJsonLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorListActivity extends BaseActivity {
    GridView gridView;
    RelativeLayout noFileLayout,progressLayout;
    ArrayList<Author> authors = new ArrayList<>();
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.initialize(this).syncEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (AppConfig.initialize(this).designConfig.colors.background.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.activity_author_list);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyActionBarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Authors");
        try {
            // Tracking failures are caught and printed, so analytics can't stop the screen from
            // opening.
            Analytics.trackScreen("AuthorList",this);
        }catch (Exception e){
            e.printStackTrace();
        }
        initViews();
        loadAuthors();
    }

    private void loadAuthors(){
        // The progress layout shows and the empty layout hides before the request; each callback
        // hides the progress layout again.
        progressLayout.setVisibility(View.VISIBLE);
        noFileLayout.setVisibility(View.GONE);
        String url = AppConfig.authorsUrl + AppConfig.initialize(this).feedKey;

       CachedJsonLoader jsonLoader = new CachedJsonLoader(this) {
            @Override
            protected void initialize() {

            }

            @Override
            protected void onSuccess(JSONObject jsonObject, String source) {
                progressLayout.setVisibility(View.GONE);
                // A null response only hides the progress layout; the grid and the empty layout
                // are left as they were.
                if(jsonObject != null){
                    try{
                        Boolean status = jsonObject.getBoolean("status");
                        if(status){
                            JSONArray data = jsonObject.getJSONArray("data");
                            // The list is cleared before refilling, so a repeated success callback
                            // replaces the authors instead of appending duplicates.
                            authors.clear();
                            for(int i=0 ; i<data.length() ; i++){
                                Author author = new Author(data.getJSONObject(i));
                                authors.add(author);
                            }
                            // A new adapter is built over the same list each time, so the grid
                            // redraws from the freshly parsed authors.
                            AuthorAdapter adapter = new AuthorAdapter(context,0,authors);
                            gridView.setAdapter(adapter);
                        }else{
                            gridView.setVisibility(View.GONE);
                            noFileLayout.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){
                        gridView.setVisibility(View.GONE);
                        noFileLayout.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            protected void onError(VolleyError error, String source) {
                progressLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                noFileLayout.setVisibility(View.VISIBLE);
            }
        };
        jsonLoader.load(url,true,"authors");
    }

    private void initViews(){
        gridView = (GridView)findViewById(R.id.gridview);
        noFileLayout = (RelativeLayout)findViewById(R.id.RL_no_file);
        progressLayout = (RelativeLayout)findViewById(R.id.RL_progress_bar);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the list backing the adapter; the chosen Author travels as
                // the "author" extra, which AuthorPostsActivity reads back with
                // getParcelableExtra.
                Intent intent = new Intent(getBaseContext(),AuthorPostsActivity.class);
                intent.putExtra("author",authors.get(i));
                startActivity(intent);
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_author_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
