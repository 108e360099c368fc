/*
 * Builds the navigation menu style from JSON, with a default menu type, colors, font sizes and an
 * optional submenu config.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class MenuConfig {
    public String type;
    public String menuColor;
    public int fontSize;
    public int selectedFontSize;
    public String fontColor;
    public boolean hasSubmenu;
    public String subMenuColor;
    public SubMenuConfig subMenu;
    public String highlightFontColor;

    public MenuConfig(JSONObject jsonObject) {

        try {
            type=jsonObject.getString("type");
        }catch(Exception e){
            type="LeftSlidingMenuDrawer";
        }


        try {
            hasSubmenu=Helper.isFlagSet(jsonObject.getJSONObject("submenu"),"s");
        }catch(Exception e){
            hasSubmenu=false;
        }

        // This override has to follow the type read: a TopTabsPagerMenu type forces hasSubmenu
        // true even when "submenu" is missing or its flag is off, and type is never null here
        // because of its default.
        if(type.equalsIgnoreCase("TopTabsPagerMenu"))
            hasSubmenu=true;


        try {
            menuColor=jsonObject.getString("mc");
        }catch(Exception e){
            menuColor="#ffffff";
        }

        try {
            fontSize=jsonObject.getInt("fs");
        }catch(Exception e){
            fontSize=15;
        }

        // selectedFontSize reads the same "fs" as fontSize, so the two are equal when it is
        // present and are 15 and 16 only when it is absent.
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

        try {
            subMenuColor=jsonObject.getString("smc");
        }catch(Exception e){
            subMenuColor="#888888";
        }

        try {
            highlightFontColor=jsonObject.getString("hfc");
        }catch(Exception e){
            highlightFontColor="";
        }


        // subMenu is built whenever a "submenu" object exists, whatever hasSubmenu says, and is
        // null otherwise, including for a forced TopTabsPagerMenu with no such object.
        try {
            subMenu=new SubMenuConfig(jsonObject.getJSONObject("submenu"));
        }catch(Exception e){
            subMenu=null;
        }

    }





}
