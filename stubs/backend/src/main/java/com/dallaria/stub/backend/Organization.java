/* Stand-in for the app's REST backend: an organisation and its members (issue 5: only what the publish forms'
   audience pickers read; the organisation module may extend it). */
package com.dallaria.stub.backend;

import java.util.ArrayList;
import java.util.List;

public final class Organization {
    /** Digits, e.g. "1". */
    public final String id;
    public String name;
    /** CatConst.TissueTypes code: 1 社区, 2 企业, 3 俱乐部, 4 社团, 5 商会, 6 协会. */
    public int type;
    public String categoryIcon = "";
    public final String creatorUserId;
    public final String createTime;
    /** Oldest first; the creator is the first. */
    public final List<Member> members = new ArrayList<>();

    Organization(String id, String name, int type, String creatorUserId, String createTime) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.creatorUserId = creatorUserId;
        this.createTime = createTime;
    }

    /** The member row of the user, or null. */
    public Member member(String userId) {
        for (Member m : members) if (m.memberId.equals(userId)) return m;
        return null;
    }

    /** One person in an organisation: its own row id and the user's id. */
    public static final class Member {
        public final String id;
        public final String memberId;
        public String positionName = "";
        public final String createTime;

        Member(String id, String memberId, String createTime) {
            this.id = id;
            this.memberId = memberId;
            this.createTime = createTime;
        }
    }
}
