/*
 * Reads a divider style: a status flag that defaults to on, a color, and four margins given as a
 * JSON array of integers.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeparatorConfig {
    public Boolean enabled;
    public String color;
    public float [] margins=new float[4];


    public SeparatorConfig(Context context, JSONObject jsonObject) {


        try {
            enabled=jsonObject.getBoolean("status");
        }catch(Exception e){
            enabled=true;
        }


        try {
            color=jsonObject.getString("c");
        }catch(Exception e){
            color="#EEEEEE";
        }

        // Margins go through Helper.dpToPx; an array shorter than four, such as [8,4,8], throws on
        // index 3, and the catch then overwrites all four with 5 dp, including those already set.
        try {
            JSONArray jsonArray=jsonObject.getJSONArray("m");
            margins[0]= Helper.dpToPx(context,jsonArray.getInt(0));
            margins[1]= Helper.dpToPx(context,jsonArray.getInt(1));
            margins[2]= Helper.dpToPx(context,jsonArray.getInt(2));
            margins[3]= Helper.dpToPx(context,jsonArray.getInt(3));
        }catch(Exception e){
            margins[0]= Helper.dpToPx(context,5);
            margins[1]= Helper.dpToPx(context,5);
            margins[2]= Helper.dpToPx(context,5);
            margins[3]= Helper.dpToPx(context,5);
        }

    }
}
