package com.ralvotor.whitelabel.EPaper.viewer;

/**
 * Shared static dimension values used by the viewer.
 */
public class PageDimensions {
    public static int pageWidth = 0;
    public static int pageHeight = 0;
    public static int thumbWidth = 0;
    public static int thumbHeight = 0;
}
