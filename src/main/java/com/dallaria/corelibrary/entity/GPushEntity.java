/*
 * Holds one push pass-through message as a category, a title and a content, each with a plain bean
 * getter and setter.
 */
package com.dallaria.corelibrary.entity;

/**
 * 个推透传消息：category 1 活动，2 任务，3 好友
 */
public class GPushEntity {
    /**
     * This stays 0 until it is set, and 0 matches none of the listed categories.
     */
    private int category;
    private String title;
    private String content;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
