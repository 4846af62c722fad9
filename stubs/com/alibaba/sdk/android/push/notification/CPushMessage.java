package com.alibaba.sdk.android.push.notification;

/**
 * Stand-in for the Aliyun push SDK (com.aliyun.ams:alicloud-android-push, not on Maven Central):
 * a pass-through message as MessageReceiver.onMessage receives it.
 */
public class CPushMessage {
    private String messageId;
    private String title;
    private String content;

    public CPushMessage(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
