package com.ralvotor.whitelabel.awsPush.client;

/**
 * One push topic entry of a PushClient (shell).
 */
public class PushItem {
}
