/*
 * Loads clips for a URL through CachedRequest.getCachedOrNetwork and parses them into Clips. The
 * response "data" is either the clip array itself or, when hasNestedClips is true, an object whose
 * "clips" field holds the array. parseClip and parseClipList are static, so they also serve JSON
 * from other sources.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipLoader {

	/**
	 * Starts as an empty list, so getClips returns an empty list rather than null when loading
	 * yields nothing.
	 */
	private ArrayList<Clips> clips = new ArrayList<Clips>();
	private Context context;
	private Boolean hasNestedClips;
	
	public ClipLoader(Context context,String url, Boolean hasNestedClips){
		this.context = context;
		CachedRequest request = new CachedRequest(context, url);
		String data = request.getCachedOrNetwork();
		// When data is missing, the constructor returns before hasNestedClips is set, leaving the
		// empty list.
		if(data == null)
			return;
		
		// This must be set before parseClips runs, because parseClips branches on it.
		this.hasNestedClips = hasNestedClips;
		parseClips(data);
	}
	
	public void parseClips(String data){
		try{
			JSONObject object = JSONObjectInstrumentation.init(data);
			
			if(object.getBoolean("status")){
					if(hasNestedClips){
						JSONObject clipObject =  object.getJSONObject("data");
						JSONArray array = clipObject.getJSONArray("clips");
						// An empty nested array leaves the existing list in place.
						if (array.length()>0)
                        clips = parseClipList(array);
					}
					else{
						JSONArray array = object.getJSONArray("data");
						clips = parseClipList(array);
					}
			}
		}
		catch(Exception ex){
			
		}
	}

	public static Clips parseClip(JSONObject json){
		Clips clip = new Clips();
		// Fields are set in this order. A missing key stops here, and the clip is still returned
		// with only the earlier fields set, whereas ClipBookLoader.parseClipBook drops such an
		// item.
		try{
			clip.setId(json.getString("id"));
			clip.setX0(json.getString("x0"));
			clip.setY0(json.getString("y0"));
			clip.setX1(json.getString("x1"));
			clip.setY1(json.getString("y1"));
			clip.setPageId(json.getString("page_id"));
			clip.setVolumeId(json.getString("volume_id"));
			clip.setTitleId(json.getString("title_id"));
			clip.setTitleType(json.getString("title_type"));
			clip.setKey(json.getString("key"));
			clip.setDeleted(json.getString("deleted"));
			clip.setCreated(json.getString("created"));
			clip.setIsFeatured(json.getString("is_featured"));
			clip.setFeaturedOn(json.getString("featured_on"));
			clip.setPageNum(json.getString("page_num"));
			clip.setTitleName(json.getString("title_name"));
			clip.setVolumeName(json.getString("volume_name"));
			clip.setThumbUrl(json.getString("thumb_url"));
			clip.setOriginalUrl(json.getString("original_url"));
			clip.setCaption(json.getString("caption"));
		}
		catch(Exception ex){
			
		}
		return clip;
	}

	public static ArrayList<Clips> parseClipList(JSONArray array){
		ArrayList<Clips> clips = new ArrayList<Clips>();
		for(int i=0; i< array.length(); i++){
			// Each element has its own try block, so a bad element is skipped and the loop
			// continues.
			try{
				Clips clip = parseClip(array.getJSONObject(i));
					clips.add(clip);
			}
			catch(Exception ex){
				
			}
		}
		return clips;
	
	}
	
	public ArrayList<Clips> getClips(){
		return clips;
	}
	
}
