/*
 * Reads ad settings from short JSON keys: the enabled flag through Helper.isFlagSet on s, banner
 * and interstitial IDs from b and i, and the swipe count from adSwipeCount.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class AdConfig {
    public String bannerId;
    public String interstitialId;
    public int swipeCount;
    public boolean enabled;

    public AdConfig(JSONObject jsonObject){
        try {
            enabled = Helper.isFlagSet(jsonObject, "s");
        } catch (Exception e) {
            enabled = false;
        }
        try{
            bannerId = jsonObject.getString("b");
        }catch (Exception ex){
            bannerId = "";
        }
        try{
            interstitialId = jsonObject.getString("i");
        }catch (Exception ex){
            interstitialId = "";
        }
        try{
            // A missing or non-integer adSwipeCount gives 4; missing IDs become empty strings.
            swipeCount = jsonObject.getInt("adSwipeCount");
        }catch (Exception e){
            swipeCount = 4;
        }
    }
}
