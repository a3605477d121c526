/* Stand-in for the Getui push SDK (not served): a notification message (the app only prints it). */
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private String title;
    private String content;

    public GTNotificationMessage() {
    }

    public GTNotificationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    @Override
    public String toString() {
        return "GTNotificationMessage{title=" + title + ", content=" + content + '}';
    }
}
