/* Stand-in for the app's REST backend: a member of an organisation (the owner from its creation; others once their
   join application is agreed). Departments, roles and an alias of the member (issue 11) are to be appended here. */
package com.dallaria.stub.backend;

public final class OrgMember {
    public final String userId;
    public final String joinTime;

    OrgMember(String userId, String joinTime) {
        this.userId = userId;
        this.joinTime = joinTime;
    }
}
