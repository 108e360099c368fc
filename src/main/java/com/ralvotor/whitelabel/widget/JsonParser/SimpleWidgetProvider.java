/*
 * Home-screen widget showing the title and thumbnail of one story at a time from a category feed.
 * onUpdate draws from the feed JSON cached in this provider's SharedPreferences under the category
 * id, or shows default text and requests the feed through Volley; the reply reaches updateViews,
 * which caches it, reparses it and redraws from the first story. Each button broadcasts an update
 * intent back here with an action code, and onReceive then moves the stored position or opens
 * StoryDetailActivity. Only the position and the cached reply persist; parsed lists, views and ids
 * sit in fields that onUpdate sets.
 */
package com.ralvotor.whitelabel.widget.JsonParser;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jansattaepaper.android.R;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.network.RequestHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleWidgetProvider extends AppWidgetProvider implements Response.ErrorListener, Response.Listener {

	/**
	 * A single inner list at index 0, rebuilt by handleResponse and handed to StoryDetailActivity.
	 */
	ArrayList<ArrayList<Post>> storyLists;

	SharedPreferences preferences;

	/**
	 * Parsed titles and thumbnails, indexed by the stored position; null until handleResponse runs
	 * on this instance.
	 */
	private  ArrayList<JsonModel> models;
	private RemoteViews views;

	private Context context;

	private int[] widgetIds;

	private String feedUrl, categoryId;

	private String imageUrl,text;

	/**
	 * Action codes also serve as PendingIntent request codes and must stay distinct: extras alone
	 * do not make PendingIntents differ, so two buttons sharing a code would share one intent.
	 */
	private  int actionBookmark=3;
	private  int actionRead=5;
	private  int actionShare=4;
	private int actionNext=1;
	private int actionPrevious=2;
	private int actionNone=0;

	private String extraTypeKey="type";
	/**
	 * Preferences key for the index of the story on show.
	 */
	private String extraPositionKey="position";

	@Override
	public void onResponse(Object response) {
		updateViews((JSONObject) response);
	}

	/**
	 * A failed fetch leaves the widget as it was drawn.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
	}

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager,  int[] appWidgetIds) {
		final int N = appWidgetIds.length;
		this.context=context;
		this.widgetIds=appWidgetIds;
		int position = getPreferences(context).getInt(extraPositionKey, 0);
		String feedKey= AppConfig.initialize(context).feedKey;

		// A category saved in settings wins; the config default is used when none is saved.
		categoryId=Helper.loadString(this.context,SettingsActivity.class.getName(),"WIDGET_CAT_ID");

		if(categoryId ==null || TextUtils.isEmpty(categoryId ))
			categoryId = AppConfig.initialize(context).settings.cmsFeatures.categoryId;

		// The cache key is the category id, so switching category finds no cache and triggers a
		// fetch.
		String data = getPreferences(context).getString(categoryId, "");

		// Asks for the first page of ten records; for example, category 7 gives postsUrl + feedKey
		// + /category/7/page/1/record/10/content/html.
		feedUrl=AppConfig.postsUrl +feedKey+"/category/"+categoryId+"/page/1/record/10/content/html";



		// Use the cached response if there is one, otherwise fetch the feed
		if(data!=null && !TextUtils.isEmpty(data))

		try {
			JSONObject response = JSONObjectInstrumentation.init(data);
			handleResponse(response);
			// An out-of-range position leaves text and imageUrl at their earlier values, which are
			// null on a fresh instance.
			if(position<models.size()) {
				text = models.get(position).title;
				imageUrl = models.get(position).getThumbnail();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		else {
			text=context.getResources().getString(R.string.widget_defualt_text);
			imageUrl="";
			loadFeed();
		}

		for (int i=0; i<N; i++) {
			final int widgetId=appWidgetIds[i];

			String packageName = context.getPackageName();
			// A fresh RemoteViews is built for each widget; the field keeps the last one for
			// updateViews.
			views = new RemoteViews(packageName, R.layout.widget_layout);
			views.setTextViewText(R.id.desc, text);
			views.setImageViewResource(R.id.widgetIV, R.drawable.placeholder_default_image);
			// Picasso pushes the loaded image only to the first widget id.
			if(!TextUtils.isEmpty(imageUrl))
				Picasso.with(this.context).load(imageUrl).into(views,R.id.widgetIV,new int[]{appWidgetIds[0]});


			views.setOnClickPendingIntent(R.id.sync_button,buildPendingIntent(context, appWidgetIds, actionNext));
			views.setOnClickPendingIntent(R.id.sync_button1,buildPendingIntent(context, appWidgetIds, actionPrevious));
			views.setOnClickPendingIntent(R.id.bookmarkIV,buildPendingIntent(context, appWidgetIds, actionBookmark));
			views.setOnClickPendingIntent(R.id.shareIV,buildPendingIntent(context, appWidgetIds, actionShare));
			views.setOnClickPendingIntent(R.id.rr,buildPendingIntent(context, appWidgetIds, actionRead));

			appWidgetManager.updateAppWidget(widgetId, views);

		}
	}



	private PendingIntent buildPendingIntent(Context context, int[] appWidgetIds,int type) {

		final Intent onClickIntent = new Intent(context, SimpleWidgetProvider.class);
		// The update action makes super.onReceive call onUpdate for these ids before onReceive
		// acts on the type.
		onClickIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		onClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		onClickIntent.putExtra(extraTypeKey, type);
		return PendingIntent.getBroadcast(context, type, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}



	@Override
	public void onReceive(Context context, Intent intent) {
		// For update broadcasts this runs onUpdate first, which sets context, feedUrl and models
		// from the cache.
		super.onReceive(context, intent);
		int type = intent.getIntExtra(extraTypeKey, actionNone);

		int position=getPreferences(context).getInt(extraPositionKey, actionNone);

		// A system-sent update drawn from the cached feed also fetches the feed again; the reply
		// redraws the widget and is cached in its place.
		if (type == actionNone && models != null)
			loadFeed();

		try {
			// Example: at position 2 of 10 stories, next stores 3; at 9 it stores nothing but
			// still redraws. If models is null, the next check throws and the catch drops the
			// click.
			if (type==actionNext && position < models.size() - 1) {
				getPreferences(context).edit().putInt(extraPositionKey, position + 1).commit();
			} else if (type==actionPrevious && position > 0) {
				getPreferences(context).edit().putInt(extraPositionKey, position - 1).commit();
			}else if(type==actionBookmark || type==actionShare || type==actionRead){
				openStoryDetail(context,position);
				// Returning skips the redraw, so the widget keeps showing the same story.
				return;
			}

			if (type != actionNone) {
				final AppWidgetManager gm = AppWidgetManager.getInstance(context.getApplicationContext());
				final int[] ids = gm.getAppWidgetIds(new ComponentName(context.getApplicationContext(), SimpleWidgetProvider.class));
				if ( ids != null && ids.length > 0) {
					// refresh all your widgets
					onUpdate(context, gm, ids);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void openStoryDetail(Context context,int position) {

		Intent intent = new Intent(context, StoryDetailActivity.class);
		// Stories reach the activity through a static field; with no parsed feed, storyLists is
		// null and onReceive's catch absorbs the throw.
		StoryDetailActivity.stories=storyLists.get(0);
		Log.d("pos in widget class- ",""+position);
		try {
			// The index is sent as a string; an out-of-range position falls back to 0.
			if(position<models.size())
				intent.putExtra("position", String.valueOf(position));

			else
				intent.putExtra("position", String.valueOf(0));

		} catch (Exception e) {

			intent.putExtra("position", String.valueOf(0));
			e.printStackTrace();
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		this.context.startActivity(intent);
	}

	private SharedPreferences getPreferences(Context context) {
		// Opened once per instance; the file name matches saveResponse, so both reach the same
		// store.
		if (preferences == null) {
			preferences = context.getSharedPreferences(SimpleWidgetProvider.class.getName(), Context.MODE_PRIVATE);
		}
		return preferences;
	}


	public void loadFeed(){
		if(Helper.isNetworkAvailable(this.context)){
			context.getResources().getString(R.string.widget_defualt_text);
			// Runs asynchronously with the feedUrl that onUpdate built; the reply comes back to
			// onResponse or onErrorResponse on this instance.
			RequestHelper.getInstance().addJsonRequest(feedUrl, this, this);

		}
	}


	private void handleResponse(JSONObject response){
		PostParser parser=new PostParser();

		// models is filled from the whole response, whatever its status.
		models=parser.parsePosts(response.toString());

		if(response.optBoolean("status")){

			JSONArray storyArray = response.optJSONArray("data");
			ArrayList<Post> entries = null;
			if(storyArray !=null && storyArray.length()>0) {
				ArrayList<Post> posts = new ArrayList<>();

				entries = new ArrayList<>();


				int categorySize=storyArray.length();
				for(int j=0; categorySize>j; j++){
					try {
						Post post = new Post(this.context,storyArray.getJSONObject(j));
						post.categoryId = categoryId;
						entries.add(post);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			resetEntries();
			// The list was just emptied, so mergeEntries takes its addAll branch and keeps
			// duplicates within one response.
			mergeEntries(entries, 0);
		}
	}

	private void saveResponse(String response){

		SharedPreferences preferences = this.context.getSharedPreferences(SimpleWidgetProvider.class.getName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Stored under the category id that onUpdate reads back; commit writes before returning.
		editor.putString(categoryId, response);
		editor.commit();
	}

	private void mergeEntries(ArrayList<Post> entries, int pos){
		// Duplicate checks run only when the target list already holds stories; otherwise every
		// entry is appended.
		if(entries !=null && entries.size()>0 && storyLists.get(pos).size()>0){
			for (Post e: entries){
				boolean isMatch=false;
				for (Post a: storyLists.get(pos)){
					// A story matches on postId or guid ignoring case, for example an existing a12
					// against an incoming A12; once true, isMatch stays true.
					isMatch=a!=null && (a.postId !=null && a.postId.equalsIgnoreCase(e.postId) || (a.guid !=null && a.guid.equalsIgnoreCase(e.guid)))?true:isMatch;
				}

				if(!isMatch)
					storyLists.get(pos).add(e);

			}
		}else if(entries !=null){
			storyLists.get(pos).addAll(entries);
		}
	}

	private void resetEntries(){
		storyLists=new ArrayList<ArrayList<Post>>();


		for(int i=0; i<1; i++)
			storyLists.add(new ArrayList<Post>());


	}


	public void updateViews(JSONObject response){

		Log.d("SimpleWidgetProvider",response.toString());

		try {
			// Cached first, so the next onUpdate draws this reply even if the redraw below fails.
			saveResponse(""+response.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		handleResponse(response);
		try {
			// views is set only if onUpdate ran on this instance. These changes reach the widget
			// through Picasso's update after the image loads, or at once when there is no image.
			if(views!=null){
				// The new feed is shown from its first story.
				getPreferences(context).edit().putInt(extraPositionKey, 0).commit();
				// An empty data array makes get(0) throw; the catch leaves the widget as it was,
				// with the position already reset.
				views.setTextViewText(R.id.desc, "" + models.get(0).getTitle());
				views.setImageViewResource(R.id.widgetIV, R.drawable.imagelogo);

				String imgUrl=models.get(0).getThumbnail();
				// Without a thumbnail, the views go to every widget id that onUpdate saw.
				if(!TextUtils.isEmpty(imgUrl))
					Picasso.with(this.context).load(imgUrl).into(views, R.id.widgetIV, new int[]{widgetIds[0]});
				else
					AppWidgetManager.getInstance(this.context).updateAppWidget(widgetIds, views);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
