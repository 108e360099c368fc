package com.ralvotor.whitelabel.awsPush;

import com.amazonaws.regions.Regions;

/**
 * Push (AWS SNS) settings. All values are unset: with an empty sender id and push app id the app
 * never registers for push until these are configured.
 */
public class PushSettings {

    public static String pushAppId = "";
    public static String senderId = "";

    public static String PLATFORM_APPLICATION_ARN = "";
    public static String DEFAULT_TOPIC_ARN = "";
    public static String[] TOPIC_ARNS = new String[0];
    public static Regions SNS_REGION = null;

    public static String USER_AGENT = "";
    public static String POOL_ID = "";
    public static Regions REGION = null;
}
