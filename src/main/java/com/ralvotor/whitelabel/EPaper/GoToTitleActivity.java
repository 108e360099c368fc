/*
 * Turns a title id from the launching intent into that title's details screen. onCreate requests
 * the collection order JSON for the configured e-paper key. SectionLoader parses the response into
 * a tree of sections, findTitle searches that tree, and open starts TitleDescriptionActivity with
 * the matching Volume's fields. When nothing matches or the request fails, open starts
 * HomeActivity instead. Either way the activity finishes itself after handing on.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.coreClasses.Section;
import com.ralvotor.whitelabel.EPaper.coreClasses.SectionLoader;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.network.RequestHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Opened from a title notification with the extra "title_id": finds that title in the e-paper
 * collections and opens its details, as the e-paper home does. A title it cannot find opens the
 * e-paper home.
 */
public class GoToTitleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String titleId = getIntent().getStringExtra("title_id");
        String url = AppConfig.collectionMetaUrl + AppConfig.initialize(this).epaperKey + "/order/order";
        RequestHelper.getInstance().addJsonRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parses the whole response string into sections before searching. A title that is
                // not found gives null, and open turns null into the home screen.
                open(findTitle(new SectionLoader(response.toString()).getSections(), titleId));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request goes to the home screen, the same as a title that was not
                // found.
                open(null);
            }
        });
    }

    /**
     * Searches depth first: each section's own items are checked before its child sections, and
     * the first match in that order is returned. A null section list or item list counts as empty,
     * so the search ends with null.
     */
    private Volume findTitle(ArrayList<Section> sections, String titleId) {
        for (int i = 0; sections != null && i < sections.size(); i++) {
            ArrayList<Volume> items = sections.get(i).getItems();
            for (int j = 0; items != null && j < items.size(); j++) {
                if (items.get(j).getTitleId().equals(titleId)) {
                    return items.get(j);
                }
            }
            // Children are searched only after the section's own items, so a title listed in both
            // a parent and a child resolves to the parent's Volume.
            Volume v = findTitle(sections.get(i).getChildren(), titleId);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private void open(Volume v) {
        Intent intent = new Intent(this, HomeActivity.class);
        // These extras keys are the ones TitleDescriptionActivity reads in onCreate. Renaming a
        // key on only one side makes that field arrive as null.
        if (v != null) {
            intent = new Intent(this, TitleDescriptionActivity.class);
            intent.putExtra("title_id", v.getTitleId());
            intent.putExtra("title", v.getName());
            intent.putExtra("description", v.getDescription());
            intent.putExtra("type", v.getType());
            intent.putExtra("category", v.getCategory());
            intent.putExtra("language", v.getLanguage());
            intent.putExtra("vol_id", v.getVolumeId());
            intent.putExtra("vol_name", v.getVolumeName());
            intent.putExtra("vol_desc", v.getVolumeDescription());
            intent.putExtra("thumb_image", v.getCoverImage());
            intent.putExtra("date", v.getPublished());
            intent.putExtra("pageTitle", v.getCollection());
        }
        startActivity(intent);
        // finish drops this activity from the back stack, so Back from the opened screen does not
        // return here.
        finish();
    }
}
