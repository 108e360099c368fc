/*
 * Names of the viewer's broadcast actions, each built by putting the app name from AppConfig in
 * front of a fixed suffix. The static fields are evaluated once, when the class is first used, so
 * AppConfig must already have its appName by then; later changes to it are not picked up.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import com.ralvotor.whitelabel.entity.AppConfig;

public class ViewerEvents {
    public static String actionCancelContent = AppConfig.getInstance().appName + ".viewer.cancelContentScript";
    public static String actionCancelPdf = AppConfig.getInstance().appName + ".viewer.cancelpdfScript";
    public static String actionBestFitGenerated = AppConfig.getInstance().appName +".viewer.bestfitgenerated";
    public static String actionBestFitPause = AppConfig.getInstance().appName +".viewer.bestfitpause";
    public static String actionBestFitResume = AppConfig.getInstance().appName +".viewer.bestfitresume";
    public static String actionPdfListSizeAvailable = AppConfig.getInstance().appName + ".viewer.pdflistsizeavailable";
    public static String actionToggleBar = AppConfig.getInstance().appName + ".viewer.togglebar";
    public static String actionPdfDownloadError = AppConfig.getInstance().appName + ".viewer.pdfdownloadederror";
    public static String actionPdfGenerateError = AppConfig.getInstance().appName + ".viewer.pdfgeneratederror";
    /**
     * Unlike the other fields, this holds only the suffix, with no app-name prefix.
     */
    public static String bestFitGeneratedPluginSuffix = ".viewer.bestfitgenerated.plugin";
    public static String actionPluginDownloaded = AppConfig.getInstance().appName + ".viewer.plugin.downloaded";
    public static String actionPluginClicked = AppConfig.getInstance().appName + ".viewer.plugin.clicked";
    public static String actionListNotAvailable = AppConfig.getInstance().appName + ".viewer.listnotavailable";
    public static String actionBitmapError = AppConfig.getInstance().appName + ".viewer.bitmaperror";
}
