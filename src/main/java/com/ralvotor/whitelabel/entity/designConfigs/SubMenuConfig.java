/*
 * Holds the submenu color, font sizes and font color, each with a default when its key is missing.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class SubMenuConfig {
    public String color;
    public int fontSize;
    public int selectedFontSize;
    public String fontColor;

    public SubMenuConfig(JSONObject jsonObject) {

        try {
            color=jsonObject.getString("mc");
        }catch(Exception e){
            color="#ffffff";
        }

        try {
            fontSize=jsonObject.getInt("fs");
        }catch(Exception e){
            fontSize=15;
        }

        // This reads the same "fs" key as fontSize, so both match when it is present, and the
        // defaults of 15 and 16 differ only when it is absent.
        try {
            selectedFontSize=jsonObject.getInt("fs");
        }catch(Exception e){
            selectedFontSize=16;
        }

        try {
            fontColor=jsonObject.getString("fc");
        }catch(Exception e){
            fontColor="#000000";
        }

    }
}
