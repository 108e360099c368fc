package com.ralvotor.whitelabel.entity;

/**
 * Fixed app values. The font files are names under the assets "fonts/" folder (FontManager adds
 * the folder).
 */
public class AppConstants {
    public static String apiToken = "";

    /**
     * These are plain file names; the fonts/ folder must not be part of them.
     */
    public static String titleFontFile = "title.ttf";
    public static String bylineFontFile = "byline.ttf";
    public static String descFontFile = "description.ttf";
    public static String menuFontFile = "menu.ttf";
    public static String dateFontFile = "date.ttf";
}
