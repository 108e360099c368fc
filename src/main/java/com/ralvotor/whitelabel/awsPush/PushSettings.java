/*
 * Static push settings, each resolved from string resources when the class is first used; this
 * needs WhitelabelApplication's instance to exist by then.
 */
package com.ralvotor.whitelabel.awsPush;

import android.content.res.Resources;

import com.amazonaws.regions.Regions;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

/**
 * Push (AWS SNS) settings, read once from the app's string resources.
 */
public class PushSettings {

    private static final Resources res = WhitelabelApplication.getInstance().getResources();

    public static String pushAppId = res.getString(R.string.push_app_id);
    public static String senderId = res.getString(R.string.gcm_defaultSenderId);

    /**
     * Static fields are initialized in text order, so DEFAULT_TOPIC_ARN is set before TOPIC_ARNS
     * copies it, and SNS_REGION is set before REGION.
     */
    public static String PLATFORM_APPLICATION_ARN = res.getString(R.string.sns_platform_application_arn);
    public static String DEFAULT_TOPIC_ARN = res.getString(R.string.sns_default_topic_arn);
    public static String[] TOPIC_ARNS = new String[]{DEFAULT_TOPIC_ARN};
    /**
     * The region resource must name an AWS region in the form Regions accepts, such as us-east-1.
     */
    public static Regions SNS_REGION = Regions.fromName(res.getString(R.string.aws_region));

    public static String USER_AGENT = res.getString(R.string.app_name);
    public static String POOL_ID = res.getString(R.string.aws_cognito_pool_id);
    public static Regions REGION = SNS_REGION;
}
