/* Stand-in for the app's REST backend: the social state of the users (follows of users, medals won and shown, blocks,
   the moments/发现 ranges, profile covers, when the followed-notices feed was last read). Held by Store (Store.social());
   every method is synchronized on this object and none calls Store, so a handler may use it while holding the Store's
   lock. Moments are in MomentBook, follows of organisations and join requests in Organization, 易币 in WalletAccount. */
package com.dallaria.stub.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SocialState {
    /** The moments range (friendCircleVisible) and the 发现 range (foundVisible): 0 all, 1 three days, 2 a month, 3 half a year. */
    public static final int RANGE_ALL = 0;
    private static final int[] RANGE_DAYS = {0, 3, 30, 182};

    private int nextId = 1;
    private final List<Follow> follows = new ArrayList<>();
    private final List<UserMedal> medals = new ArrayList<>();
    private final List<Block> blocks = new ArrayList<>();
    private final Map<String, int[]> ranges = new HashMap<>();
    private final Map<String, String> covers = new HashMap<>();
    private final Map<String, String> followedNoticesRead = new HashMap<>();

    /** memberId follows target (a user id). */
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

    // ---- ranges, covers, the followed-notices feed ----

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

    /** When u last read the followed-notices feed ("yyyy-MM-dd HH:mm:ss"), or "" when never. */
    public synchronized String followedNoticesRead(User u) {
        return followedNoticesRead.getOrDefault(u.id, "");
    }

    public synchronized void readFollowedNotices(User u) {
        followedNoticesRead.put(u.id, Store.now());
    }
}
