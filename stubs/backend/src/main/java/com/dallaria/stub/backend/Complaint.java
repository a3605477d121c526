/* Stand-in for the app's REST backend: a report of a task, activity or user, or feedback (POST member-center/complaint/add). */
package com.dallaria.stub.backend;

import java.util.List;

public final class Complaint {
    public final int id;
    /** Who reported. */
    public final String memberId;
    /** The report type (reference.json "reportTypes" id). */
    public final int type;
    /** What is reported: a task id or a user id; "" for feedback. */
    public final String contactId;
    /** 1 activity (or a user, or feedback: CatConst.ComplaintType.synthesize), 2 task. */
    public final int category;
    public final String content;
    /** Picture URLs. */
    public final List<String> pics;
    public final String createTime;

    Complaint(int id, String memberId, int type, String contactId, int category, String content, List<String> pics, String createTime) {
        this.id = id;
        this.memberId = memberId;
        this.type = type;
        this.contactId = contactId;
        this.category = category;
        this.content = content;
        this.pics = pics;
        this.createTime = createTime;
    }
}
