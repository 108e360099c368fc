/*
 * Fetches a JSON response for a URL through JsonDataProvider and turns it into a list of Volume
 * objects. The two-argument constructor expects "data" to be an array of volumes. The
 * three-argument constructor expects "data" to be one object and yields at most one volume. In
 * either case a false "status" or any failure leaves the volumes list empty, and the error is
 * logged or ignored.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ralvotor.whitelabel.EPaper.cache.JsonDataProvider;
import com.ralvotor.whitelabel.other.log.Logger;

public class VolumeLoader {

    public ArrayList<Volume> volumes;
    public String logTag = "VolumeLoader";
    private boolean status;
    private Boolean refresh = false;


    public VolumeLoader(Context c, String url) {
        try {
            this.volumes = new ArrayList<Volume>();


            JsonDataProvider provider = new JsonDataProvider(c, url);
            this.parseArrayResponse(provider.load());
        } catch (Exception o) {
        }
    }

    public VolumeLoader(Context c, String url, Boolean refresh) {
        try {
            this.refresh = refresh;
            this.volumes = new ArrayList<Volume>();
            JsonDataProvider provider = new JsonDataProvider(c, url);
            this.parseResponse(provider.load());
        } catch (Exception o) {
            Logger.logWithTag(logTag, o.toString());
        }
    }



    private void parseResponse(String json) {
        JSONObject jObj;
        try {

            jObj = JSONObjectInstrumentation.init(json);
            this.status = jObj.getBoolean("status");
            if (status) {
                // Replacing the list keeps only this response's single volume.
                volumes = new ArrayList<Volume>();
                addVolume(jObj.getJSONObject("data"));
            }
        } catch (Exception o) {
            Logger.logWithTag(logTag, o.toString());
        }

    }

    private void parseArrayResponse(String json) {
        try {
            JSONObject jObj = JSONObjectInstrumentation.init(json);
            this.status = jObj.getBoolean("status");
            if (status) {
                // parseVolumeArray appends into the volumes field itself, so the field must be a
                // fresh empty list before the call. The assignment below then stores that same
                // list.
                volumes = new ArrayList<Volume>();
                volumes = parseVolumeArray(jObj.getJSONArray("data"));
            }
        } catch (Exception o) {
        }


    }


    /**
     * Appends to the current volumes list and returns it. Calling it twice on one loader therefore
     * accumulates entries, and a failing element ends the loop, keeping those already added.
     */
    public ArrayList<Volume> parseVolumeArray(JSONArray volumeArr) throws Exception {

        try {
            for (int i = 0; i < volumeArr.length(); i++) {
                addVolume(volumeArr.getJSONObject(i));
            }
        } catch (Exception e) {
            Logger.log("Category : parseCategoryJson :: Exception==" + e.toString());
        }
        return volumes;
    }

    /**
     * Because the Volume constructor swallows its own errors, a partly filled volume is still
     * added here.
     */
    private void addVolume(JSONObject volumeObject) {
        try {
            Volume volume = new Volume(volumeObject);
            volumes.add(volume);
        } catch (Exception e) {
            Logger.log("Category : parseCategoryJson :: Exception==" + e.toString());
        }
    }


    /**
     * Returns the live list held by the loader, not a copy.
     */
    public ArrayList<Volume> getVolumes() {
        return volumes;
    }

}
