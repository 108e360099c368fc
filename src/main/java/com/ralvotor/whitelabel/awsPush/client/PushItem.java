package com.ralvotor.whitelabel.awsPush.client;

/**
 * One SNS topic of a PushClient, by its ARN.
 */
public class PushItem {

    /**
     * Package-private: only the client package reads the ARN.
     */
    final String topicArn;

    public PushItem(String topicArn) {
        this.topicArn = topicArn;
    }
}
