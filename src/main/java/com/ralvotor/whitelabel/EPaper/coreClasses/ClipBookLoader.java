/*
 * Loads clip books for a URL through CachedRequest.getCachedOrNetwork and parses them in the
 * constructor. parseClipBooks unwraps the response envelope, parseClipBookList walks the "data"
 * array, and parseClipBook fills one ClipBook from its JSON fields. The two static parsers can
 * also be called on JSON arrays and objects taken from other responses.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipBookLoader {

    private ArrayList<ClipBook> clipBooks;
    private Context context;

    public ClipBookLoader(Context context, String url) {
        this.context = context;
        // data is not checked for null here. parseClipBooks catches any failure and leaves the
        // list empty.
        String data = new CachedRequest(context, url).getCachedOrNetwork();

        parseClipBooks(data);
    }

    public void parseClipBooks(String data) {
        // The list is reset first, so a false "status" or an unparsable body yields an empty list
        // rather than the previous one.
        clipBooks = new ArrayList<ClipBook>();
        try {
            JSONObject object = JSONObjectInstrumentation.init(data);

            if (object.getBoolean("status")) {
                JSONArray array = object.getJSONArray("data");
                clipBooks = parseClipBookList(array);
            }
        } catch (Exception ex) {
        }
    }

    public static ClipBook parseClipBook(JSONObject jsonObject) {
        ClipBook book = null;
        try {
            book = new ClipBook();
            book.setClipbookId(jsonObject.getString("clipbook_id"));
            book.setName(jsonObject.getString("name"));
            book.setSlug(jsonObject.getString("slug"));
            book.setDescription(jsonObject.getString("description"));
            book.setCategoryId(jsonObject.getString("category_id"));
            // "already_added" must be a JSON boolean. The other fields are read as strings.
            book.setAlreadyAdded(Boolean.valueOf(jsonObject.getBoolean("already_added")));
            book.setTotalClips(jsonObject.getString("total_clips"));
            book.setCategoryName(jsonObject.getString("category_name"));
            book.setLatestClipThumbUrl(jsonObject.getString("latest_clip_thumburl"));

        } catch (Exception e) {
            // A book missing a field is dropped rather than returned half filled.
            book = null;
        }
        return book;
    }

    public static ArrayList<ClipBook> parseClipBookList(JSONArray array) {
        ArrayList<ClipBook> books = new ArrayList<ClipBook>();
        try {
            // A book that fails to parse comes back null and is skipped, and the loop goes on.
            // Only a failure to fetch the element itself ends the loop early.
            for (int i = 0; i < array.length(); i++) {
                ClipBook book = parseClipBook(array.getJSONObject(i));
                if (book != null)
                    books.add(book);
            }
        } catch (Exception ex) {
        }
        return books;
    }

    public ArrayList<ClipBook> getClipBooks() {
        return clipBooks;
    }

}
