/* Stand-in for the app's REST backend: a system notice for one user. */
package com.dallaria.stub.backend;

public final class Notice {
    public final int id;
    /** The user it is for. */
    public final String memberId;
    /** 1 activity, 2 task, 3 friend (as the push categories); 0 system (the notice lists' type 0). */
    public final int category;
    public final String title;
    public final String content;
    public boolean read;
    public final String createTime;
    /** The task or activity an activity or task notice is about ("" when none). */
    public String taskId = "";

    Notice(int id, String memberId, int category, String title, String content, String createTime) {
        this.id = id;
        this.memberId = memberId;
        this.category = category;
        this.title = title;
        this.content = content;
        this.createTime = createTime;
    }
}
