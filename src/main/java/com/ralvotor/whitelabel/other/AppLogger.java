package com.ralvotor.whitelabel.other;

/**
 * Logging for the e-paper viewer, the same as other.log.Logger and switched on and off by
 * its enabled flag.
 */
public class AppLogger {

    /**
     * Nested Logger lets callers write AppLogger.Logger.info(...); each call returns the int that
     * other.log.Logger returns.
     */
    public static class Logger {

        public static int info(String tag, String message) {
            return com.ralvotor.whitelabel.other.log.Logger.info(tag, message);
        }

        public static int debug(String tag, String message) {
            return com.ralvotor.whitelabel.other.log.Logger.debug(tag, message);
        }

        public static int log(String message) {
            return com.ralvotor.whitelabel.other.log.Logger.log(message);
        }
    }
}
