package com.ralvotor.whitelabel.entity;

import android.content.Context;

/**
 * A native ad slot among the home sections. It has no story feed, so its categoryId is "-1".
 */
public class NativeAdsCategory extends Category {

    public NativeAdsCategory(Context context) {
        // "-1" makes MainAdapter show only a header for this slot.
        categoryId = "-1";
        type = "nativead";
        name = "";
    }
}
