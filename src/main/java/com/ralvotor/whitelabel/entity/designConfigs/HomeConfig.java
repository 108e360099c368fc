/*
 * Reads the "home" object from the full app JSON and, when its "s" flag is on, builds the list of
 * home sections and a list of Category objects. Each entry of "design.sections" produces one
 * SectionConfig, built from the full JSON so that it can look up shared designs and resources,
 * plus a Category whose subclass depends on "section_type". When home is off, only enabled is set
 * and both lists stay null.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.entity.WeatherCategory;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeConfig {
    public ArrayList<SectionConfig> sectionConfigs;
    public ArrayList<Category> categories;
    public boolean enabled;
    public String designType;
    public String backgroundColor,name,icon;

    public boolean visible=true;

    public HomeConfig(Context context, JSONObject fullJson) {

        // A missing "home" key leaves this empty object, so the reads below fall to their defaults
        // instead of hitting a null reference.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject=fullJson.getJSONObject("home");
        } catch (Exception ignored) {

        }
        try {
            enabled=Helper.isFlagSet(jsonObject,"s");
        }catch(Exception e){
            enabled=false;
        }

        // name, bg, icon and designType are only read when home is enabled; otherwise they stay
        // null.
        if(enabled){
            try {
                name=jsonObject.getString("name");
            }catch(Exception e){
                name="Home";
            }
            try {
                backgroundColor=jsonObject.getString("bg");
            }catch(Exception e){
                backgroundColor="#FFFFFF";
            }

            try {
                icon=jsonObject.getString("icon");
            }catch(Exception e){
                icon="";
            }


            try {
                designType=jsonObject.getJSONObject("design").getString("designType");
            }catch(Exception e){
                designType="verticallisting";
            }


            // Any failure outside the per-section inner try, such as a missing "sections" array or
            // a non-object entry, discards every section parsed so far and leaves both lists empty.
            try {
                JSONArray jsonArray=jsonObject.getJSONObject("design").getJSONArray("sections");
                sectionConfigs=new ArrayList<>();
                categories=new ArrayList<>();
                sectionConfigs.clear();
                if(jsonArray.length()>0)
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject sectionJson=jsonArray.getJSONObject(i);
                    SectionConfig sectionConfig=new SectionConfig(context,sectionJson,fullJson);
                    Category category;

                    // The section_type chooses the Category subclass. Unknown or missing types fall
                    // through to E_PaperCategory.
                    final String key=sectionJson.optString("section_type");
                    if(key.equalsIgnoreCase(("category_detail"))){
                        category=new Category(sectionJson.getJSONObject("value"));
                    }else if(key.equalsIgnoreCase("weather")){
                        category=new WeatherCategory(context,sectionJson,key);
                    }else if(key.equalsIgnoreCase("horoscope")){
                        category=new HoroscopeCategory(context,sectionJson,key);
                    }else if(key.equalsIgnoreCase("nativead")){
                        category=new NativeAdsCategory(context);
                    }else {
                        category=new E_PaperCategory(context,sectionJson);
                    }

                    // The raw section_type string, which may be empty, is stored on every category
                    // whatever its subclass.
                    category.key=key;



                    // A category counts as visible when its categoryId is anything but "-1"; a
                    // null categoryId throws inside the try, is printed, and leaves visible false.
                    boolean visible=false;

                    try {
                        if(!category.categoryId.equalsIgnoreCase("-1")) {
                            visible = true;

                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    // Each section's insertion step has its own try, so a failure here only drops
                    // this section's entries and the loop moves on to the next one.
                    try {
                        // The two lists are filled independently, so their indexes need not line
                        // up: a hidden section adds no SectionConfig but can still add a category.
                        if(!sectionConfig.hidden) sectionConfigs.add(sectionConfig);


                        if( category instanceof E_PaperCategory){
                            categories.add(category);
                        }

                        if( category instanceof WeatherCategory){
                            categories.add(category);
                        }

                        if(category instanceof HoroscopeCategory){
                            categories.add(category);
                        }


                        // Native ad categories are always added, and any other category that
                        // reaches this test is added when it is visible.
                        if(category instanceof NativeAdsCategory){
                            categories.add(category);

                        }
                        else if(visible) {
                            categories.add(category);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
            }catch(Exception e){
                sectionConfigs=new ArrayList<>();
                categories=new ArrayList<>();
            }
        }

    }
}
