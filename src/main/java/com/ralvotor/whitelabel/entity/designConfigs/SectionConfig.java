/*
 * Describes one home section: its type, an optional Category and, for category sections, a design
 * resolved from shared definitions. The section JSON names a design key, which is looked up in
 * "home.design.category_designs" of the full app JSON, while "resources" supplies the header,
 * separator and card styles for that design.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.WeatherCategory;

import org.json.JSONException;
import org.json.JSONObject;

public class SectionConfig {
    public boolean hidden=false;
    public Category category;
    public String sectionType;
    public SectionDesignConfig designConfig;

    public SectionConfig(Context context, JSONObject jsonObject, JSONObject fullJson) {
        // Both lookups share one try, so a full JSON without "home.design" also skips reading
        // "resources", and both stay as empty objects.
        JSONObject allDesigns=new JSONObject();
        JSONObject resources=new JSONObject();
        try {
            allDesigns=fullJson.getJSONObject("home").getJSONObject("design");
            resources=fullJson.getJSONObject("resources");
        } catch (Exception ignored) {

        }
        try {
            sectionType=jsonObject.getString("section_type");
        } catch (JSONException e) {
            sectionType="";
            e.printStackTrace();
        }

        // A missing "section_type" leaves sectionType empty, which matches none of the branches.
        if(sectionType.equalsIgnoreCase(("category_detail"))){
            // If the named design is not found, designJson stays null and SectionDesignConfig
            // receives null, so every field there takes its default: disabled, a white background,
            // the "blockList" type, and no header, separator or cards.
            JSONObject designJson = null;
            try {
                designJson = allDesigns.getJSONObject("category_designs").getJSONObject(jsonObject.getString("design"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            designConfig=new SectionDesignConfig(context,designJson,resources);
            try {
                category = new Category(jsonObject.getJSONObject("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if(sectionType.equalsIgnoreCase(("category_link")) || sectionType.equalsIgnoreCase(("web_link"))){

        }else if(sectionType.equalsIgnoreCase("epaper")){
            category=new E_PaperCategory(context,jsonObject);
        }else if(sectionType.equalsIgnoreCase("livetv")){
            category=new LiveTvCategory(context,jsonObject);
        }else if(sectionType.equalsIgnoreCase("notification_hub") || sectionType.equalsIgnoreCase("my_section") || sectionType.equalsIgnoreCase("radio")){

        }else if(sectionType.equalsIgnoreCase("weather")){
            category= new WeatherCategory(context,jsonObject,"weather");
        }

        else if(sectionType.equalsIgnoreCase("horoscope")){
            // Horoscope sections use WeatherCategory and are told apart only by the "horoscope"
            // key argument.
            category= new WeatherCategory(context,jsonObject,"horoscope");
        }

    }

}
