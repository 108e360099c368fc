package com.ralvotor.whitelabel.entity.designConfigs;

/**
 * Drawer list colours under their older names, taken from the menu design. The selected row uses
 * the highlight font colour (or the font colour when none is set) on the submenu colour. When the
 * submenu is on, sub-categories show as tabs, so the drawer hides them.
 */
public class DrawerConfig {
    public String textColor;
    public String selectedTextColor;
    public String selectedBackgroundColor;
    public boolean hideSubCategories;

    public DrawerConfig(MenuConfig menu) {
        textColor = menu.fontColor;
        // highlightFontColor must be non-null; an empty one falls back to fontColor.
        selectedTextColor = menu.highlightFontColor.equalsIgnoreCase("") ? menu.fontColor : menu.highlightFontColor;
        selectedBackgroundColor = menu.subMenuColor;
        hideSubCategories = menu.hasSubmenu;
    }
}
