/*
 * Turns one card's JSON style block into ready-to-use values: dp sizes are converted to pixels
 * through Helper.dpToPx, colours and font names stay strings, and font sizes stay raw numbers. The
 * nested objects excerpt, t, by and date hold the text styles. Every field is parsed in its own
 * try, so one bad key never affects another. A null JSON object skips all parsing and leaves
 * visible true, margins and padding at four zeros, and every other field at its Java default.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;
import android.view.WindowManager;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class CardStyle {
    public boolean visible;
    public String background;
    public String type;
    /**
     * Both arrays hold four zeros until the constructor replaces them; those zeros remain only
     * when the JSON object is null.
     */
    public float[] margins = new float[4];
    public float[] padding = new float[4];
    public float imageWidth;
    public float imageHeight;
    public boolean excerptBold;
    public String excerptColor;
    public float excerptFontSize;
    public float excerptLineSpacing;
    public String excerptFont;
    public String titleColor;
    public float titleFontSize;
    public float titleMaxFontSize;
    public boolean bylineVisible;
    public String bylineColor;
    public String bylineFont;
    public float bylineFontSize;
    public float bylineLineSize;
    public String bylineTextColor;
    public String separator;
    public float cornerRadius;
    public boolean shareEnabled;
    public boolean cardLabelEnabled;
    public String sharingIcon;
    public boolean dateVisible;
    public String dateColor;
    public String dateFont;
    public float dateFontSize;
    public float dateLineSize;
    public String cardType;
    public SeparatorConfig layout;

    public CardStyle(Context context, JSONObject jsonObject){
        try{
            // Set true for every card, whatever the JSON holds.
            visible = true;
        }catch (Exception ex){
            visible = false;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if(jsonObject != null) {
            try {
                background = jsonObject.getString("bg");
            } catch (Exception ex) {
                background = "#FFFFFF";
            }
            try {
                type = jsonObject.getString("type");
            } catch (Exception ex) {
                type = "titleThenImage";
            }
            try {
                // type and cardType read the same key with the same default, so they always match.
                cardType = jsonObject.getString("type");
            } catch (Exception ex) {
                cardType = "titleThenImage";
            }
            try {
                // m holds four comma-separated whole dp values, each converted to pixels in string
                // order, so 8,4,8,4 gives the pixel values for 8, 4, 8 and 4 dp. Fewer than four
                // parts, a non-integer, or a space after a comma throws, and all four fall back to
                // 5 dp; parts past the fourth are ignored.
                String margin = jsonObject.getString("m");
                String[] margins = margin.split(",");
                float[] padding = new float[4];
                padding[0] = Helper.dpToPx(context, Integer.parseInt(margins[0]));
                padding[1] = Helper.dpToPx(context, Integer.parseInt(margins[1]));
                padding[2] = Helper.dpToPx(context, Integer.parseInt(margins[2]));
                padding[3] = Helper.dpToPx(context, Integer.parseInt(margins[3]));
                // A new array replaces the field only once all four values have been parsed, so a
                // failure partway through never leaves the field half written.
                this.margins = padding;
            } catch (Exception e) {
                float[] padding = new float[4];
                padding[0] = Helper.dpToPx(context, 5f);
                padding[1] = Helper.dpToPx(context, 5f);
                padding[2] = Helper.dpToPx(context, 5f);
                padding[3] = Helper.dpToPx(context, 5f);
                this.margins = padding;
            }

            try {
                // p follows the same four-value rules as m, with the same 5 dp fallback.
                String pad = jsonObject.getString("p");
                String[] paddings = pad.split(",");
                float[] padding = new float[4];
                padding[0] = Helper.dpToPx(context, Integer.parseInt(paddings[0]));
                padding[1] = Helper.dpToPx(context, Integer.parseInt(paddings[1]));
                padding[2] = Helper.dpToPx(context, Integer.parseInt(paddings[2]));
                padding[3] = Helper.dpToPx(context, Integer.parseInt(paddings[3]));
                this.padding = padding;
            } catch (Exception e) {
                float[] padding = new float[4];
                padding[0] = Helper.dpToPx(context, 5f);
                padding[1] = Helper.dpToPx(context, 5f);
                padding[2] = Helper.dpToPx(context, 5f);
                padding[3] = Helper.dpToPx(context, 5f);
                this.padding = padding;
            }

            try {
                // Width and height are dp in the JSON and pixels here, defaulting to 320 dp and
                // 300 dp.
                imageWidth = Helper.dpToPx(context, jsonObject.getInt("w"));
            } catch (Exception ex) {
                imageWidth = Helper.dpToPx(context, 320);
            }
            try {
                imageHeight = Helper.dpToPx(context, jsonObject.getInt("h"));
            } catch (Exception ex) {
                imageHeight = Helper.dpToPx(context, 300);
            }

            //font-styles
            try {
                // optJSONObject gives null when excerpt is absent; the getString and getInt calls
                // below then throw a NullPointerException, which sends each field to its default.
                excerptBold = Helper.isFlagSet(jsonObject.optJSONObject("excerpt"), "s");
            } catch (Exception e) {
                excerptBold = false;
            }

            try {
                excerptColor = jsonObject.optJSONObject("excerpt").getString("fc");
            } catch (Exception e) {
                excerptColor = "#000000";
            }
            try {
                // Font sizes are stored as given and are not converted to pixels.
                excerptFontSize = jsonObject.optJSONObject("excerpt").getInt("fs");
            } catch (Exception e) {
                excerptFontSize = 16;
            }
            try {
                // Line spacing reads the same fs key, so it equals the excerpt font size whenever
                // fs is present; 18 applies only without it.
                excerptLineSpacing = jsonObject.optJSONObject("excerpt").getInt("fs");
            } catch (Exception e) {
                excerptLineSpacing = 18;
            }

            try {
                titleColor = jsonObject.optJSONObject("t").getString("fc");
            } catch (Exception e) {
                titleColor = "#000000";
            }
            try {
                titleFontSize = jsonObject.optJSONObject("t").getInt("fs");
            } catch (Exception e) {
                titleFontSize = 18;
            }
            try {
                // titleMaxFontSize also reads fs, so it matches titleFontSize unless fs is absent,
                // when the defaults 18 and 22 differ.
                titleMaxFontSize = jsonObject.optJSONObject("t").getInt("fs");
            } catch (Exception e) {
                titleMaxFontSize = 22;
            }

            try {
                // An exception here leaves the byline shown, unlike the excerpt flag, which falls
                // back to off.
                bylineVisible = Helper.isFlagSet(jsonObject.optJSONObject("by"), "s");
            } catch (Exception e) {
                bylineVisible = true;
            }
            try {
                bylineColor = jsonObject.optJSONObject("by").getString("fc");
            } catch (Exception e) {
                bylineColor = "#888888";
            }
            try {
                bylineFont = jsonObject.optJSONObject("by").getString("fn");
            } catch (Exception e) {
                bylineFont = "HelveticaNeue-Light";
            }
            try {
                bylineFontSize = jsonObject.optJSONObject("by").getInt("fs");
            } catch (Exception e) {
                bylineFontSize = 12;
            }
            try {
                // bylineLineSize mirrors bylineFontSize from fs; 12 and 13 differ only when fs is
                // missing.
                bylineLineSize = jsonObject.optJSONObject("by").getInt("fs");
            } catch (Exception e) {
                bylineLineSize = 13;
            }
            try {
                // The byline separator falls back to a bar with one space on each side.
                separator = jsonObject.optJSONObject("by").getString("sp");
            } catch (Exception e) {
                separator = " | ";
            }
            try {
                // bylineTextColor reads the same fc key as bylineColor and has the same default.
                bylineTextColor = jsonObject.optJSONObject("by").getString("fc");
            } catch (Exception e) {
                bylineTextColor = "#888888";
            }

            try {
                // Corner radius is dp converted to pixels, 5 dp when cr is absent.
                cornerRadius = Helper.dpToPx(context, jsonObject.getInt("cr"));
            } catch (Exception ex) {
                cornerRadius = Helper.dpToPx(context, 5);
            }

            try {
                shareEnabled = Helper.isFlagSet(jsonObject, "share");
            } catch (Exception e) {
                shareEnabled = false;
            }

            try {
                sharingIcon = jsonObject.getString("sharingIcon");
            } catch (Exception e) {
                sharingIcon = "";
            }

            try {
                // The date falls back to visible, and its colour falls back to an orange hex
                // value.
                dateVisible = Helper.isFlagSet(jsonObject.optJSONObject("date"), "s");
            } catch (Exception e) {
                dateVisible = true;
            }
            try {
                dateColor = jsonObject.optJSONObject("date").getString("fc");
            } catch (Exception e) {
                dateColor = "#FF5600";
            }
            try {
                cardLabelEnabled = Helper.isFlagSet(jsonObject, "isCardLabelEnable");
            } catch (Exception e) {
                cardLabelEnabled = false;
            }
            try {
                // dateFont and excerptFont come from top-level keys, not from the date and excerpt
                // blocks.
                dateFont = jsonObject.getString("dateFontFamily");
            } catch (Exception e) {
                dateFont = "HelveticaNeue-Light";
            }
            try {
                dateFontSize = jsonObject.optJSONObject("date").getInt("fs");
            } catch (Exception e) {
                dateFontSize = 12;
            }
            try {
                // dateLineSize also reads the date block's fs, so it equals dateFontSize whenever
                // fs is present.
                dateLineSize = jsonObject.optJSONObject("date").getInt("fs");
            } catch (Exception e) {
                dateLineSize = 13;
            }
            try {
                excerptFont = jsonObject.getString("excerptFontFamily");
            } catch (Exception e) {
                excerptFont = "RobotoCondensed-Light";
            }
        }
    }
}
