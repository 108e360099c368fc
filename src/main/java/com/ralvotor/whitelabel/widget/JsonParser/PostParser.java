/*
 * Copies the post id, thumbnail URL and title of each entry in a feed's data array into JsonModel
 * objects.
 */
package com.ralvotor.whitelabel.widget.JsonParser;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostParser {
    /**
     * The list belongs to the instance, so a second parsePosts call on the same parser appends to
     * the first result.
     */
    ArrayList<JsonModel> models = new ArrayList<JsonModel>();
    private JSONArray dataArray;

    public ArrayList<JsonModel> parsePosts(String s) {
        try {
            // Concatenation turns a null argument into the text null, which fails to parse and
            // leaves the list empty.
            JSONObject jsonRootObject = JSONObjectInstrumentation.init("" + s);
            dataArray = jsonRootObject.optJSONArray("data");
            // A missing data array or a non-object entry throws inside the loop; entries added
            // before that point are still returned.
            for (int i = 0; i < dataArray.length(); i++) {
                String postId = dataArray.optJSONObject(i).optString("post_id");
                String thumbnail = dataArray.optJSONObject(i).optString("post_thumbimage");
                String title = dataArray.optJSONObject(i).optString("post_title");
                JsonModel obj = new JsonModel();
                obj.setPostId(postId);
                obj.setThumbnail(thumbnail);
                obj.setTitle(title);

                models.add(obj);
            }
            return models;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }

}
