package com.ralvotor.whitelabel.other.log;

/**
 * Same logging as Logger, under the names the helpers call; switched on and off by Logger.enabled.
 */
public class AppLogger {

    /**
     * Each method forwards to Logger and returns its int result unchanged.
     */
    public static int info(String message) {
        return Logger.info(message);
    }

    public static int info(String tag, String message) {
        return Logger.info(tag, message);
    }

    public static int debug(String tag, String message) {
        return Logger.debug(tag, message);
    }

    public static int error(String tag, String message) {
        return Logger.error(tag, message);
    }
}
