/* Stand-in for the app's REST backend: a department of an organisation (POST member-center/org/department/create),
   under another department or at the top (pid 0). Held by its Organization. */
package com.dallaria.stub.backend;

import java.util.concurrent.atomic.AtomicInteger;

public final class Department {
    /** From 1001: the department tree's root node carries the organisation's own id, which no department id may equal. */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1001);

    public final int id = NEXT_ID.getAndIncrement();
    public final int orgId;
    /** The parent department's id, or 0 at the top. */
    public int pid;
    public String name;
    public final String createTime;
    public String updateTime;

    Department(int orgId, int pid, String name, String createTime) {
        this.orgId = orgId;
        this.pid = pid;
        this.name = name;
        this.createTime = createTime;
        this.updateTime = createTime;
    }
}
