/* Stand-in for the app's REST backend: the social state of the users (follows of users and organisations, moments with
   their likes and comments, medals won and shown, blocks, the moments/发现 ranges, profile covers, 易币 for tips, when the
   followed-notices feed was last read) and, as far as follows and the organisation notices need them, organisations and
   their join requests. Held by Store (Store.social()); every method is synchronized on this object and none calls Store,
   so a handler may use it while holding the Store's lock. */
package com.dallaria.stub.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SocialState {
    /** The moments range (friendCircleVisible) and the 发现 range (foundVisible): 0 all, 1 three days, 2 a month, 3 half a year. */
    public static final int RANGE_ALL = 0;
    private static final int[] RANGE_DAYS = {0, 3, 30, 182};

    private int nextId = 1;
    private final List<Follow> follows = new ArrayList<>();
    private final List<Follow> orgWatches = new ArrayList<>();
    private final Map<Integer, Moment> moments = new LinkedHashMap<>();
    private final List<UserMedal> medals = new ArrayList<>();
    private final List<Block> blocks = new ArrayList<>();
    private final Map<String, int[]> ranges = new HashMap<>();
    private final Map<String, String> covers = new HashMap<>();
    private final Map<String, Integer> coins = new HashMap<>();
    private final Map<String, String> followedNoticesRead = new HashMap<>();
    private final Map<Integer, Org> orgs = new LinkedHashMap<>();
    private final List<JoinRequest> joinRequests = new ArrayList<>();

    /** memberId follows target (a user id, or an organisation id for organisation watches). */
    public static final class Follow {
        public final int id;
        public final String memberId;
        public final String target;
        public final String createTime;

        Follow(int id, String memberId, String target, String createTime) {
            this.id = id;
            this.memberId = memberId;
            this.target = target;
            this.createTime = createTime;
        }
    }

    public static final class Moment {
        public final int id;
        public final String memberId;
        public final String content;
        /** Picture URLs, "u1,u2". */
        public final String pics;
        public final String createTime;
        /** Who liked it, in order. */
        public final List<String> stars = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();

        Moment(int id, String memberId, String content, String pics, String createTime) {
            this.id = id;
            this.memberId = memberId;
            this.content = content;
            this.pics = pics;
            this.createTime = createTime;
        }
    }

    public static final class Comment {
        public final int id;
        public final int momentId;
        public final String memberId;
        /** The user replied to, or null for a comment on the moment. */
        public final String toUserId;
        public final String content;
        public final String createTime;

        Comment(int id, int momentId, String memberId, String toUserId, String content, String createTime) {
            this.id = id;
            this.momentId = momentId;
            this.memberId = memberId;
            this.toUserId = toUserId;
            this.content = content;
            this.createTime = createTime;
        }
    }

    /** A medal of reference.json "medals" (medalId) won by memberId; shown on the profile when sort > 0. */
    public static final class UserMedal {
        public final int id;
        public final String memberId;
        public final int medalId;
        public int sort;
        public final String createTime;

        UserMedal(int id, String memberId, int medalId, String createTime) {
            this.id = id;
            this.memberId = memberId;
            this.medalId = medalId;
            this.createTime = createTime;
        }
    }

    /** memberId blocked targetId (the blacklist). */
    public static final class Block {
        public final int id;
        public final String memberId;
        public final String targetId;
        public final String createTime;

        Block(int id, String memberId, String targetId, String createTime) {
            this.id = id;
            this.memberId = memberId;
            this.targetId = targetId;
            this.createTime = createTime;
        }
    }

    /** An organisation as follows and organisation notices see it. */
    public static final class Org {
        public final int id;
        public final String name;
        public final String logo;
        public final String ownerId;
        /** CatConst.TissueTypes code. */
        public final int type;
        public final List<String> members = new ArrayList<>();
        public final String createTime;

        Org(int id, String name, String logo, String ownerId, int type, String createTime) {
            this.id = id;
            this.name = name;
            this.logo = logo;
            this.ownerId = ownerId;
            this.type = type;
            this.createTime = createTime;
        }
    }

    /** A request of memberId to join orgId; status 0 unread, 1 agreed, 2 refused (modulemember OperatingState). */
    public static final class JoinRequest {
        public static final int UNREAD = 0;
        public static final int AGREED = 1;
        public static final int REFUSED = 2;

        public final int id;
        public final int orgId;
        public final String memberId;
        public final String content;
        public int status = UNREAD;
        public final String createTime;

        JoinRequest(int id, int orgId, String memberId, String content, String createTime) {
            this.id = id;
            this.orgId = orgId;
            this.memberId = memberId;
            this.content = content;
            this.createTime = createTime;
        }
    }

    // ---- follows of users ----

    /** a follows b (no-op when already). */
    public synchronized void follow(User a, User b) {
        if (a == b) throw ApiException.fail("不能关注自己");
        if (follows(a, b)) return;
        follows.add(new Follow(nextId++, a.id, b.id, Store.now()));
    }

    public synchronized void unfollow(User a, User b) {
        follows.removeIf(f -> f.memberId.equals(a.id) && f.target.equals(b.id));
    }

    public synchronized boolean follows(User a, User b) {
        for (Follow f : follows) if (f.memberId.equals(a.id) && f.target.equals(b.id)) return true;
        return false;
    }

    /** Who follows u, newest first. */
    public synchronized List<Follow> fansOf(User u) {
        List<Follow> list = new ArrayList<>();
        for (Follow f : follows) if (f.target.equals(u.id)) list.add(0, f);
        return list;
    }

    /** Whom u follows, newest first. */
    public synchronized List<Follow> followedBy(User u) {
        List<Follow> list = new ArrayList<>();
        for (Follow f : follows) if (f.memberId.equals(u.id)) list.add(0, f);
        return list;
    }

    // ---- organisations, their follows and join requests ----

    public synchronized Org addOrg(User owner, String name, String logo, int type) {
        Org o = new Org(nextId++, name, logo == null ? "" : logo, owner.id, type, Store.now());
        o.members.add(owner.id);
        orgs.put(o.id, o);
        return o;
    }

    /** The organisation, or null. */
    public synchronized Org org(int id) {
        return orgs.get(id);
    }

    /** The organisations u owns, oldest first. */
    public synchronized List<Org> orgsOwnedBy(User u) {
        List<Org> list = new ArrayList<>();
        for (Org o : orgs.values()) if (o.ownerId.equals(u.id)) list.add(o);
        return list;
    }

    public synchronized void watchOrg(User u, Org o) {
        if (watchesOrg(u, o)) return;
        orgWatches.add(new Follow(nextId++, u.id, String.valueOf(o.id), Store.now()));
    }

    public synchronized void unwatchOrg(User u, Org o) {
        orgWatches.removeIf(f -> f.memberId.equals(u.id) && f.target.equals(String.valueOf(o.id)));
    }

    public synchronized boolean watchesOrg(User u, Org o) {
        for (Follow f : orgWatches) if (f.memberId.equals(u.id) && f.target.equals(String.valueOf(o.id))) return true;
        return false;
    }

    /** The organisations u follows (target: the organisation id), newest first. */
    public synchronized List<Follow> orgsWatchedBy(User u) {
        List<Follow> list = new ArrayList<>();
        for (Follow f : orgWatches) if (f.memberId.equals(u.id)) list.add(0, f);
        return list;
    }

    public synchronized JoinRequest addJoinRequest(User u, Org o, String content) {
        if (o.members.contains(u.id)) throw ApiException.fail("您已是该组织成员");
        JoinRequest r = new JoinRequest(nextId++, o.id, u.id, content == null ? "" : content, Store.now());
        joinRequests.add(r);
        return r;
    }

    /** The request, or null. */
    public synchronized JoinRequest joinRequest(int id) {
        for (JoinRequest r : joinRequests) if (r.id == id) return r;
        return null;
    }

    /** The organisation's requests, newest first. */
    public synchronized List<JoinRequest> joinRequestsOf(Org o) {
        List<JoinRequest> list = new ArrayList<>();
        for (JoinRequest r : joinRequests) if (r.orgId == o.id) list.add(0, r);
        return list;
    }

    /** Agrees (the member joins) or refuses an unread request. */
    public synchronized void answer(JoinRequest r, boolean agree) {
        if (r.status != JoinRequest.UNREAD) throw ApiException.fail("该申请已处理");
        r.status = agree ? JoinRequest.AGREED : JoinRequest.REFUSED;
        Org o = orgs.get(r.orgId);
        if (agree && o != null && !o.members.contains(r.memberId)) o.members.add(r.memberId);
    }

    // ---- moments ----

    public synchronized Moment addMoment(User u, String content, String pics) {
        Moment m = new Moment(nextId++, u.id, content, pics == null ? "" : pics, Store.now());
        moments.put(m.id, m);
        return m;
    }

    /** The moment, or null. */
    public synchronized Moment moment(int id) {
        return moments.get(id);
    }

    /** u's moments, newest first. */
    public synchronized List<Moment> momentsOf(User u) {
        List<Moment> list = new ArrayList<>();
        for (Moment m : moments.values()) if (m.memberId.equals(u.id)) list.add(0, m);
        return list;
    }

    public synchronized void removeMoment(Moment m) {
        moments.remove(m.id);
    }

    public synchronized void star(Moment m, User u) {
        if (!m.stars.contains(u.id)) m.stars.add(u.id);
    }

    public synchronized void unstar(Moment m, User u) {
        m.stars.remove(u.id);
    }

    public synchronized Comment comment(Moment m, User u, String toUserId, String content) {
        Comment c = new Comment(nextId++, m.id, u.id, toUserId, content, Store.now());
        m.comments.add(c);
        return c;
    }

    /** The comment (of any moment), or null. */
    public synchronized Comment comment(int id) {
        for (Moment m : moments.values()) for (Comment c : m.comments) if (c.id == id) return c;
        return null;
    }

    public synchronized void removeComment(Comment c) {
        Moment m = moments.get(c.momentId);
        if (m != null) m.comments.remove(c);
    }

    /** Likes on all of u's moments. */
    public synchronized int starsReceived(User u) {
        int n = 0;
        for (Moment m : moments.values()) if (m.memberId.equals(u.id)) n += m.stars.size();
        return n;
    }

    // ---- medals ----

    /** Gives u the medal (an id of reference.json "medals"); not shown on the profile until chosen. */
    public synchronized UserMedal awardMedal(User u, int medalId) {
        UserMedal m = new UserMedal(nextId++, u.id, medalId, Store.now());
        medals.add(m);
        return m;
    }

    /** u's medals, in the order won. */
    public synchronized List<UserMedal> medalsOf(User u) {
        List<UserMedal> list = new ArrayList<>();
        for (UserMedal m : medals) if (m.memberId.equals(u.id)) list.add(m);
        return list;
    }

    // ---- blocks ----

    public synchronized void block(User u, User target) {
        if (u == target) throw ApiException.fail("不能拉黑自己");
        if (blocks(u, target)) return;
        blocks.add(new Block(nextId++, u.id, target.id, Store.now()));
    }

    public synchronized void unblock(User u, User target) {
        blocks.removeIf(b -> b.memberId.equals(u.id) && b.targetId.equals(target.id));
    }

    public synchronized boolean blocks(User u, User target) {
        for (Block b : blocks) if (b.memberId.equals(u.id) && b.targetId.equals(target.id)) return true;
        return false;
    }

    /** u's blacklist, newest first. */
    public synchronized List<Block> blocksOf(User u) {
        List<Block> list = new ArrayList<>();
        for (Block b : blocks) if (b.memberId.equals(u.id)) list.add(0, b);
        return list;
    }

    // ---- ranges, covers, coins, the followed-notices feed ----

    /** u's moments range (friendCircleVisible). */
    public synchronized int circleRange(User u) {
        return range(u)[0];
    }

    /** u's 发现 range (foundVisible). */
    public synchronized int foundRange(User u) {
        return range(u)[1];
    }

    public synchronized void setCircleRange(User u, int range) {
        range(u)[0] = checkRange(range);
    }

    public synchronized void setFoundRange(User u, int range) {
        range(u)[1] = checkRange(range);
    }

    private int[] range(User u) {
        return ranges.computeIfAbsent(u.id, id -> new int[]{RANGE_ALL, RANGE_ALL});
    }

    private static int checkRange(int range) {
        if (range < 0 || range >= RANGE_DAYS.length) throw ApiException.fail("参数错误: 范围");
        return range;
    }

    /** Whether a thing of createTime ("yyyy-MM-dd HH:mm:ss") falls within the range, counted back from now. */
    public static boolean within(int range, String createTime) {
        if (range == RANGE_ALL) return true;
        return createTime.compareTo(Store.daysAgo(RANGE_DAYS[range])) >= 0;
    }

    /** u's profile cover (an uploaded picture's URL), or null. */
    public synchronized String cover(User u) {
        return covers.get(u.id);
    }

    public synchronized void setCover(User u, String url) {
        covers.put(u.id, url);
    }

    /** u's 易币 for tips. */
    public synchronized int coins(User u) {
        return coins.getOrDefault(u.id, 0);
    }

    /** Adds (or, negative, takes) 易币; 500 when u has too few. */
    public synchronized void addCoins(User u, int amount) {
        int now = coins(u) + amount;
        if (now < 0) throw ApiException.fail("易币余额不足");
        coins.put(u.id, now);
    }

    /** When u last read the followed-notices feed ("yyyy-MM-dd HH:mm:ss"), or "" when never. */
    public synchronized String followedNoticesRead(User u) {
        return followedNoticesRead.getOrDefault(u.id, "");
    }

    public synchronized void readFollowedNotices(User u) {
        followedNoticesRead.put(u.id, Store.now());
    }
}
