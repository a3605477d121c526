/* Stand-in for the app's REST backend: a member of an organisation (the owner from its creation; others once their
   join application is agreed, or once a manager adds them), with the member's alias, departments, roles and super-admin
   flag. */
package com.dallaria.stub.backend;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class OrgMember {
    public final String userId;
    public final String joinTime;

    OrgMember(String userId, String joinTime) {
        this.userId = userId;
        this.joinTime = joinTime;
    }

    // ---- organisation management ----
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    /** The member's own id (the app's orgMemberId / targetMemberId / OrganizationMemberListBean.id, OrgMemberListBean.id), not the user id. */
    public final int id = NEXT_ID.getAndIncrement();
    /** The alias ("note") the owner or a super admin gave the member, or null. */
    public String alias;
    /** Ids of the departments the member is in, in the order joined. */
    public final Set<Integer> departmentIds = new LinkedHashSet<>();
    /** Ids of the member's roles (positions). */
    public final Set<Integer> roleIds = new LinkedHashSet<>();
    /** A super admin manages the organisation as its owner does, except for the super admins themselves. */
    public boolean superAdmin;
}
