/*
 * Resolves a section design whose JSON holds only keys into full style objects taken from the
 * shared resources: "header", "sep", "fcd" and "ocd" each name an entry under the resources'
 * "header", "separator" or "cards" object. For example, {"header":"h1"} builds the header from
 * resources.header.h1, and a name that cannot be found yields null for that part.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class SectionDesignConfig {
    public String type;
    public SeparatorConfig separator;
    public HeaderConfig header;
    public CardStyle firstCardDesign;
    public CardStyle otherCardDesign;

    public String backgroundColor;
    public Boolean enabled;



    public SectionDesignConfig(Context context, JSONObject jsonObject, JSONObject resources) {


        try {
            enabled=Helper.isFlagSet(jsonObject,"s");
        }catch(Exception e){
            enabled=false;
        }

        try {
            backgroundColor=jsonObject.getString("bg");
        }catch(Exception e){
            backgroundColor="#FFFFFF";
        }

        try {
            type=jsonObject.getString("type");
        }catch(Exception e){
            type="blockList";
        }

        try {

            final String key=jsonObject.getString("header");
            header=new HeaderConfig(context,resources.getJSONObject("header").getJSONObject(key));
        }catch(Exception e){
            header=null;
        }

        // The separator must be parsed before the card designs, because both cards store it in
        // their layout field; reordering these steps would give the cards a null layout.
        try {

            final String key=jsonObject.getString("sep");
            separator=new SeparatorConfig(context,resources.getJSONObject("separator").getJSONObject(key));
        }catch(Exception e){
            separator=null;
        }

        // The first-card design is only built when the "fcd_s" flag is set; otherwise
        // firstCardDesign keeps its null default.
        try {
            if(Helper.isFlagSet(jsonObject,"fcd_s")){
                final String key=jsonObject.getString("fcd");
                firstCardDesign =new CardStyle(context, resources.getJSONObject("cards").getJSONObject(key));
                firstCardDesign.layout =separator;
            }
        }catch(Exception e){
            firstCardDesign =null;
        }

        try {
            final String key=jsonObject.getString("ocd");
            otherCardDesign =new CardStyle(context,resources.getJSONObject("cards").getJSONObject(key));
            otherCardDesign.layout =separator;
        }catch(Exception e){
            otherCardDesign =null;
        }


    }

}
