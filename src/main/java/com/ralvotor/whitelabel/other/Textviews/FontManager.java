package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.graphics.Typeface;

import com.ralvotor.whitelabel.entity.AppConstants;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;

/**
 * Lazily built singleton that loads every app typeface once and shares it across all styled
 * TextViews.
 */
public class FontManager {
    private Context context;
    private static FontManager instance;

    private Typeface titleTypeface;
    private Typeface bylineTypeface ;
    private Typeface descriptionTypeface;
    private Typeface menuTypeface;
    private Typeface otherTypeface;

    /**
     * The first caller's application context is stored and used for all later loads, so no
     * Activity is held. There is no locking, so this assumes calls on a single thread.
     */
    public static FontManager getInstance(final Context context){
        if (instance == null) {
            instance = new FontManager();
            instance.context = context.getApplicationContext();
            instance.loadFonts();
        }
        return instance;
    }

    /**
     * All five fonts load up front on first access, so a missing asset fails here rather than on
     * later getter calls.
     */
    private void loadFonts(){
        titleTypeface = loadTypeface(AppConstants.titleFontFile);
        bylineTypeface = loadTypeface(AppConstants.bylineFontFile);
        descriptionTypeface = loadTypeface(AppConstants.descFontFile);
        menuTypeface = loadTypeface(AppConstants.menuFontFile);
        // The date font is loaded, but no getter exposes it.
        otherTypeface = loadTypeface(AppConstants.dateFontFile);
    }

    // Uses a font file from the fonts directory if present, otherwise the bundled asset.
    private Typeface loadTypeface(String fileName){
        File ttfFile = new File(Helper.getFontsPath(context),fileName);
        if (ttfFile!=null && ttfFile.exists()) {
            return Typeface.createFromFile(ttfFile);
        }
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
    }

    public Typeface getTitleTypeface() {
        return titleTypeface;
    }
    public Typeface getBylineTypeface() {
        return bylineTypeface;
    }
    public Typeface getDescriptionTypeface() {
        return descriptionTypeface;
    }
    public Typeface getMenuTypeface() {
        return menuTypeface;
    }

}
