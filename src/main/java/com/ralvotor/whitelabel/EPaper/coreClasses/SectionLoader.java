/*
 * Parses a JSON response carrying a boolean "status" and a "data" field into a list of Section
 * objects, starting as soon as the loader is constructed. When "data" is an array, each element
 * becomes a section with optional sub-collection children and optional title items. When "data" is
 * a single object, it becomes one section. Each title array becomes Volume objects tagged with the
 * name of the section or sub-collection they came from. Errors are logged and swallowed at each
 * level, so callers get partial or empty results rather than exceptions.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ralvotor.whitelabel.other.log.Logger;

public class SectionLoader {
    private ArrayList<Section> sections;
    private boolean loaded;
    /**
     * These static lists are replaced on every parse call and shared by all instances, so they
     * hold only the most recent result from any loader.
     */
    private static ArrayList<Section> parsedSections;
    private static ArrayList<Volume> parsedTitles;
    private static ArrayList<Section> parsedSubCollections;

    public SectionLoader(String json) {

        this.sections = new ArrayList<Section>();
        parseJson(json);
        Logger.log("SectionsLoader : constructor ends");
    }

    /**
     * "loaded" mirrors the response's "status"; when it is false, no parsing happens and the
     * sections list stays empty.
     */
    public void parseJson(String json) {
        try {
            // Any failure in this outer block is logged and swallowed, leaving loaded false or the
            // sections list empty or partly filled.
            JSONObject jObj = JSONObjectInstrumentation.init(json);
            loaded = jObj.getBoolean("status");
            if (loaded) {

                try {
                    // getJSONArray throws when "data" is an object rather than an array, which
                    // routes control into the single-collection fallback below.
                    sections = parseSections(jObj.getJSONArray("data"));
                } catch (Exception e) {
                    // "data" may be a single collection object instead of an array
                    JSONObject dataObj;

                    dataObj = jObj.getJSONObject("data");
                    Section section = new Section();
                    section.setTitle(dataObj.getString("collection"));

                    // isNull is true both for a missing key and for JSON null, so in either case
                    // the section keeps no items.
                    if (!dataObj.isNull("titles")) {
                        parsedTitles = parseTitles(dataObj.getJSONArray("titles"), section.getTitle());
                        section.setItems(parsedTitles);
                    }

                    sections.add(section);
                }

            }
        } catch (Exception e) {
            Logger.log("SectionsLoader : parseJson :: Exception==" + e.toString());
        }

    }


    /**
     * Builds one Section per array element. An exception on any element ends the loop and returns
     * what was built so far: with three elements where the second lacks "collection", only the
     * first section comes back.
     */
    public static ArrayList<Section> parseSections(JSONArray sectionArr) throws Exception {


        parsedSections = new ArrayList<Section>();
        try {
            Logger.log("sections :parseStoryJson starts");
            JSONObject categoryObj;

            for (int i = 0; i < sectionArr.length(); i++) {
                Section section = new Section();
                categoryObj = sectionArr.getJSONObject(i);

                section.setTitle(categoryObj.getString("collection"));

                // Sub-collections are optional per section and become its child sections.
                if (!categoryObj.isNull("sub_collection")) {
                    section.setChildren(parseSubCollections(categoryObj.getJSONArray("sub_collection")));

                }

                if (!categoryObj.isNull("titles")) {
                    parsedTitles = parseTitles(categoryObj.getJSONArray("titles"), section.getTitle());
                    section.setItems(parsedTitles);
                }

                parsedSections.add(section);

            }
        } catch (Exception e) {
            Logger.log("sub_sectionArr : parseCategoryJson :: Exception==" + e.toString());
        }
        return parsedSections;
    }

    /**
     * Each entry's "name" becomes the identifier of a child section, and its "titles" array is
     * required. If an entry lacks either key, the loop stops and earlier entries are returned.
     */
    public static ArrayList<Section> parseSubCollections(JSONArray subSectionArr) throws Exception {
        JSONObject categoryObj;

        parsedSubCollections = new ArrayList<Section>();
        try {


            for (int j = 0; j < subSectionArr.length(); j++) {
                Section subSection = new Section();
                categoryObj = subSectionArr.getJSONObject(j);
                subSection.setIdentifier(categoryObj.getString("name"));
                parsedTitles = parseTitles(categoryObj.getJSONArray("titles"), subSection.getIdentifier());
                subSection.setItems(parsedTitles);
                parsedSubCollections.add(subSection);
            }
        } catch (Exception e) {
            Logger.log("Category : parseCategoryJson :: Exception==" + e.toString());
        }

        return parsedSubCollections;
    }


    /**
     * Every Volume is stamped with the given collection name, so a volume records whether it came
     * from a top-level section or a sub-collection.
     */
    private static ArrayList<Volume> parseTitles(JSONArray titleArr, String collection) throws Exception {
        JSONObject volumeObj;
        Volume volume;
        parsedTitles = new ArrayList<Volume>();
        try {
            for (int k = 0; k < titleArr.length(); k++) {
                volumeObj = titleArr.getJSONObject(k);
                volume = new Volume(volumeObj);
                volume.setCollection(collection);
                parsedTitles.add(volume);
            }
        } catch (Exception e) {
            Logger.log("Category : parseCategoryJson :: Exception==" + e.toString());
        }

        return parsedTitles;
    }


    /**
     * Returns an empty list when status was false or parsing failed before any section was added.
     */
    public ArrayList<Section> getSections() {
        return sections;
    }


}
