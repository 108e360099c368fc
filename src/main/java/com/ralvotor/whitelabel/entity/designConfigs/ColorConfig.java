package com.ralvotor.whitelabel.entity.designConfigs;

/**
 * Screen colours under their older names (colors, colorConfig, headerConfig), all taken from the
 * toolbar design: backgrounds are the toolbar background, text and titles the toolbar text colour.
 */
public class ColorConfig {
    public String background;
    public String backgroundColor;
    public String themeColor;
    public String textColor;
    public String titleColor;
    public String iconColor;
    public String accentColor;

    /**
     * The toolbar must be non-null. All seven fields copy three toolbar colours, so they change
     * together.
     */
    public ColorConfig(HeaderDesignConfig toolbar) {
        background = toolbar.backgroundColor;
        backgroundColor = toolbar.backgroundColor;
        themeColor = toolbar.backgroundColor;
        textColor = toolbar.textColor;
        titleColor = toolbar.textColor;
        iconColor = toolbar.iconColor;
        accentColor = toolbar.iconColor;
    }
}
