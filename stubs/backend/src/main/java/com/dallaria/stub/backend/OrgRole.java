/* Stand-in for the app's REST backend: a role (position) of an organisation (departmentId 0) or of one of its
   departments, with its permissions (ids of reference.json "orgPermissions"). Held by its Organization. */
package com.dallaria.stub.backend;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class OrgRole {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public final int id = NEXT_ID.getAndIncrement();
    public final int orgId;
    /** The department's id, or 0 for a role of the whole organisation. */
    public final int departmentId;
    public String name;
    public final Set<Integer> permissionIds = new LinkedHashSet<>();
    public final String createTime;
    public String updateTime;

    OrgRole(int orgId, int departmentId, String name, String createTime) {
        this.orgId = orgId;
        this.departmentId = departmentId;
        this.name = name;
        this.createTime = createTime;
        this.updateTime = createTime;
    }

    /** "1,2" */
    public String permissionsIds() {
        StringBuilder sb = new StringBuilder();
        for (int p : permissionIds) sb.append(sb.length() == 0 ? "" : ",").append(p);
        return sb.toString();
    }
}
