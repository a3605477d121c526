/* Stand-in for the app's REST backend: all of its state, in memory (users, tokens, SMS codes, friend groups, friends,
   friend applications, notices, uploaded files, tasks and activities) and the reference lists of reference.json. */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Every method is synchronized on the store; the server also holds this lock while a handler runs,
 * so handlers may read and change the model objects directly.
 */
public final class Store {
    public static final String DEFAULT_GROUP_NAME = "我的好友";
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 10001;
    private int nextGroupId = 1;
    private int nextFriendshipId = 1;
    private int nextApplyId = 1;
    private int nextNoticeId = 1;
    private int nextTaskId = 1;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Set<String> replacedTokens = new HashSet<>();
    private final Map<String, User> usersByOpenid = new HashMap<>();
    /** mobile → the last code sent; removed once used. */
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<Integer, FriendGroup> groups = new LinkedHashMap<>();
    private final List<Friendship> friendships = new ArrayList<>();
    private final List<FriendApply> applies = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private final JSONObject reference = loadReference();

    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- users and sign-in ----

    /** A new account with its default friend group. username null or empty → "用户" + the mobile's last 4 digits. */
    public synchronized User addUser(String mobile, String password, String username) {
        if (usersByMobile.containsKey(mobile)) throw ApiException.fail("手机号已注册");
        User u = new User(String.valueOf(nextUserId++), mobile, now());
        u.password = password == null || password.isEmpty() ? null : password;
        u.username = username == null || username.isEmpty() ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : username;
        u.netToken = UUID.randomUUID().toString().replace("-", "");
        users.put(u.id, u);
        usersByMobile.put(mobile, u);
        FriendGroup g = new FriendGroup(nextGroupId++, u.id, DEFAULT_GROUP_NAME, true);
        groups.put(g.id, g);
        return u;
    }

    public synchronized User user(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized User userByMobile(String mobile) {
        return usersByMobile.get(mobile);
    }

    public synchronized User userByToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    /** True for a token that a later sign-in of the same user replaced. */
    public synchronized boolean isReplacedToken(String token) {
        return token != null && replacedTokens.contains(token);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** Gives the user a new token; the old one then answers 700. Returns the new token. */
    public synchronized String signIn(User u) {
        if (u.token != null) {
            usersByToken.remove(u.token);
            replacedTokens.add(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        return u.token;
    }

    public synchronized void clockIn(User u) {
        u.lastTime = now();
    }

    /** Users whose username, mobile or shortId contains s; a user whose id or mobile equals s comes first. */
    public synchronized List<User> searchUsers(String s) {
        List<User> found = new ArrayList<>();
        for (User u : users.values()) {
            if (u.username.contains(s) || u.mobile.contains(s) || u.shortId().contains(s)) found.add(u);
        }
        found.sort(Comparator.comparing(u -> !(u.id.equals(s) || u.mobile.equals(s))));
        return found;
    }

    // ---- SMS codes ----

    public static void checkMobile(String mobile) {
        if (mobile == null || !MOBILE.matcher(mobile).matches()) throw ApiException.fail("手机号格式不正确");
    }

    /** Makes a 4-digit code for the mobile and prints it to the log. */
    public synchronized String sendSmsCode(String mobile) {
        checkMobile(mobile);
        String code = String.format("%04d", random.nextInt(10000));
        pendingCodes.put(mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return code;
    }

    /** The last code sent to the mobile (used or not), or null. */
    public synchronized String lastSmsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Uses up the mobile's last code; 500 "验证码错误" when it is not that code or was used already. */
    public synchronized void useSmsCode(String mobile, String code) {
        String expected = pendingCodes.get(mobile);
        if (expected == null || !expected.equals(code)) throw ApiException.fail("验证码错误");
        pendingCodes.remove(mobile);
    }

    // ---- WeChat ----

    public synchronized User userByOpenid(String openid) {
        return usersByOpenid.get(openid);
    }

    public synchronized void bindWechat(User u, String openid, String unionid) {
        User bound = usersByOpenid.get(openid);
        if (bound != null && bound != u) throw ApiException.fail("该微信已绑定其他账号");
        if (u.openid != null) usersByOpenid.remove(u.openid);
        u.openid = openid;
        u.unionid = unionid;
        usersByOpenid.put(openid, u);
    }

    // ---- friend groups ----

    /** The user's groups, highest sort first, then oldest first. */
    public synchronized List<FriendGroup> groupsOf(User u) {
        List<FriendGroup> list = new ArrayList<>();
        for (FriendGroup g : groups.values()) if (g.memberId.equals(u.id)) list.add(g);
        list.sort(Comparator.comparingInt((FriendGroup g) -> -g.sort).thenComparingInt(g -> g.id));
        return list;
    }

    public synchronized FriendGroup defaultGroup(User u) {
        for (FriendGroup g : groups.values()) if (g.memberId.equals(u.id) && g.isDefault) return g;
        throw new IllegalStateException("user " + u.id + " has no default group");
    }

    /** The user's own group; 500 "分组不存在" otherwise. */
    public synchronized FriendGroup groupOf(User u, int id) {
        FriendGroup g = groups.get(id);
        if (g == null || !g.memberId.equals(u.id)) throw ApiException.fail("分组不存在");
        return g;
    }

    public synchronized FriendGroup createGroup(User u, String name) {
        checkGroupName(u, name, null);
        FriendGroup g = new FriendGroup(nextGroupId++, u.id, name, false);
        groups.put(g.id, g);
        return g;
    }

    public synchronized void renameGroup(User u, int id, String name) {
        FriendGroup g = groupOf(u, id);
        checkGroupName(u, name, g);
        g.name = name;
    }

    private void checkGroupName(User u, String name, FriendGroup self) {
        if (name == null || name.trim().isEmpty()) throw ApiException.fail("分组名称不能为空");
        for (FriendGroup g : groupsOf(u)) {
            if (g != self && g.name.equals(name)) throw ApiException.fail("分组名称已存在");
        }
    }

    /** Deletes one of the user's groups; its friends move to the default group, which can't be deleted. */
    public synchronized void deleteGroup(User u, int id) {
        FriendGroup g = groupOf(u, id);
        if (g.isDefault) throw ApiException.fail("默认分组不能删除");
        int to = defaultGroup(u).id;
        for (Friendship f : friendships) if (f.groupId == id) f.groupId = to;
        groups.remove(id);
    }

    // ---- friends ----

    /** Makes a and b friends both ways, each in the other's default group (no-op where already friends). */
    public synchronized void makeFriends(User a, User b) {
        if (a == b) throw ApiException.fail("不能添加自己为好友");
        addFriendship(a, b);
        addFriendship(b, a);
    }

    private void addFriendship(User owner, User friend) {
        if (friendship(owner, friend) != null) return;
        friendships.add(new Friendship(nextFriendshipId++, owner.id, friend.id, defaultGroup(owner).id, now()));
    }

    /** owner's entry for friend, or null. */
    public synchronized Friendship friendship(User owner, User friend) {
        for (Friendship f : friendships) {
            if (f.memberId.equals(owner.id) && f.friendId.equals(friend.id)) return f;
        }
        return null;
    }

    public synchronized boolean areFriends(User owner, User friend) {
        return friendship(owner, friend) != null;
    }

    /** The owner's friends, oldest first. */
    public synchronized List<Friendship> friendsOf(User owner) {
        List<Friendship> list = new ArrayList<>();
        for (Friendship f : friendships) if (f.memberId.equals(owner.id)) list.add(f);
        return list;
    }

    // ---- friend applications ----

    /** Records (or, while one is pending, updates) an application from "from" to "to". */
    public synchronized FriendApply addFriendApply(User from, User to, String message) {
        if (from == to) throw ApiException.fail("不能添加自己为好友");
        if (areFriends(from, to)) throw ApiException.fail("对方已经是您的好友");
        for (FriendApply a : applies) {
            if (a.memberId.equals(from.id) && a.friendId.equals(to.id) && a.status == FriendApply.PENDING) {
                a.message = message;
                a.updateTime = now();
                return a;
            }
        }
        FriendApply a = new FriendApply(nextApplyId++, from.id, to.id, message, now());
        applies.add(a);
        return a;
    }

    public synchronized List<FriendApply> applies() {
        return new ArrayList<>(applies);
    }

    // ---- notices ----

    public synchronized Notice addNotice(User to, int category, String title, String content) {
        Notice n = new Notice(nextNoticeId++, to.id, category, title, content, now());
        notices.add(n);
        return n;
    }

    public synchronized List<Notice> noticesOf(User u) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : notices) if (n.memberId.equals(u.id)) list.add(n);
        return list;
    }

    public synchronized void readAllNotices(User u) {
        for (Notice n : notices) if (n.memberId.equals(u.id)) n.read = true;
    }

    // ---- uploaded files ----

    public synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** The stored bytes, or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- tasks and activities ----

    /** A new task or activity of the creator, not yet paid. */
    public synchronized Task addTask(User creator, int category) {
        Task t = new Task(nextTaskId++, creator.id, category, now());
        tasks.put(t.id, t);
        return t;
    }

    /** The task, or null. */
    public synchronized Task task(int id) {
        return tasks.get(id);
    }

    /** All tasks, newest first. */
    public synchronized List<Task> tasks() {
        List<Task> list = new ArrayList<>(tasks.values());
        list.sort(Comparator.comparingInt((Task t) -> -t.id));
        return list;
    }

    // ---- reference lists (reference.json) ----

    /** A list of reference.json (e.g. "appVersions"); empty when the file has none of that name. */
    public synchronized JSONArray reference(String name) {
        JSONArray a = reference.getJSONArray(name);
        return a == null ? new JSONArray() : a;
    }

    private static JSONObject loadReference() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/reference.json")) {
            if (in == null) throw new IllegalStateException("backend/reference.json is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- wallets and account settings (wallet, 易币, withdrawals, payout accounts, bound phone, WeChat login) ----
    private final Map<String, WalletAccount> wallets = new HashMap<>();
    private int nextBillId = 1;

    /** The user's wallet (empty at first). */
    public synchronized WalletAccount wallet(User u) {
        return wallets.computeIfAbsent(u.id, WalletAccount::new);
    }

    /** Records a bill of the user's wallet, dated now (the amounts are moved by the caller). */
    public synchronized WalletAccount.Bill addBill(User u, int fund, int type, int payType, java.math.BigDecimal amount,
                                                   String comment, String outTradeNo) {
        WalletAccount.Bill b = new WalletAccount.Bill(nextBillId++, u.id, fund, type, payType, amount, comment, outTradeNo, now());
        wallet(u).bills.add(b);
        return b;
    }

    /** Moves the account to another mobile; 500 when another account has it. */
    public synchronized void changeMobile(User u, String mobile) {
        checkMobile(mobile);
        User other = usersByMobile.get(mobile);
        if (other == u) throw ApiException.fail("新手机号与当前手机号相同");
        if (other != null) throw ApiException.fail("该手机号已被其他账号绑定");
        usersByMobile.remove(u.mobile);
        u.mobile = mobile;
        usersByMobile.put(mobile, u);
        u.updateTime = now();
    }

    /** Ends the WeChat sign-in of the account; 500 when none is bound. */
    public synchronized void unbindWechat(User u) {
        if (u.openid == null) throw ApiException.fail("未绑定微信");
        usersByOpenid.remove(u.openid);
        u.openid = null;
        u.unionid = null;
    }

    // ---- friends' moments (feed, likes, comments) ----
    private final MomentBook moments = new MomentBook();

    /** The moments of all users, with their likes and comments. */
    public MomentBook moments() {
        return moments;
    }

    // ---- organisations (their members, followers and join applications) ----

    private int nextOrgId = 1;
    private int nextOrgApplyId = 1;
    private final Map<Integer, Organization> organizations = new LinkedHashMap<>();

    /** A new organisation of the owner (its first member), waiting for the platform's review. */
    public synchronized Organization addOrganization(User owner, String name, int type) {
        Organization o = new Organization(nextOrgId++, owner.id, name, type, now());
        organizations.put(o.id, o);
        return o;
    }

    /** The organisation, or null. */
    public synchronized Organization organization(int id) {
        return organizations.get(id);
    }

    /** The organisation of a path, query or body id; 500 "组织不存在" otherwise. */
    public Organization organization(String id) {
        Organization o = null;
        try {
            o = organization(Integer.parseInt(id.trim()));
        } catch (RuntimeException ignored) {
            // not a number: no such organisation
        }
        if (o == null) throw ApiException.fail("组织不存在");
        return o;
    }

    /** All organisations, oldest first. */
    public synchronized List<Organization> organizations() {
        return new ArrayList<>(organizations.values());
    }

    /** Records (or, while one is pending, updates) the user's application to join the organisation. */
    public synchronized OrgJoinApply addOrgJoinApply(Organization o, User from, String message) {
        OrgJoinApply a = o.pendingApply(from);
        if (a != null) {
            a.message = message;
            a.updateTime = now();
            return a;
        }
        a = new OrgJoinApply(nextOrgApplyId++, o.id, from.id, message, now());
        o.applies.add(a);
        return a;
    }

    /** The application, or null. */
    public synchronized OrgJoinApply orgJoinApply(int id) {
        for (Organization o : organizations.values()) {
            for (OrgJoinApply a : o.applies) if (a.id == id) return a;
        }
        return null;
    }

    /** Makes the user a member (no-op for a member); the organisation becomes their main one if they had none. */
    public synchronized void addOrgMember(Organization o, User u) {
        if (!o.members.containsKey(u.id)) o.members.put(u.id, new OrgMember(u.id, now()));
        if (u.mainOrg == null) u.mainOrg = o;
    }

    // ---- orders, applications, evaluations; complaints; coin rewards (task details, orders, reports) ----
    private final OrderBook orderBook = new OrderBook(this);
    private final List<Complaint> complaints = new ArrayList<>();
    private final List<CoinReward> coinRewards = new ArrayList<>();
    private int nextComplaintId = 1;
    private int nextCoinRewardId = 1;

    /** Taking part in tasks: invitations, places, applications, evaluations. */
    public OrderBook orders() {
        return orderBook;
    }

    public synchronized Complaint addComplaint(User from, int type, String contactId, int category, String content, List<String> pics) {
        Complaint c = new Complaint(nextComplaintId++, from.id, type, contactId, category, content, pics, now());
        complaints.add(c);
        return c;
    }

    public synchronized List<Complaint> complaints() {
        return new ArrayList<>(complaints);
    }

    /** Moves the 易币 from one wallet to the other, with a bill for each; 500 when the giver has too few. */
    public synchronized CoinReward rewardCoins(User from, User to, Task t, int amount, boolean anonymous) {
        if (amount <= 0) throw ApiException.fail("打赏金额不能为0");
        if (wallet(from).yicoin < amount) throw ApiException.fail("易币余额不足，请先充值");
        wallet(from).yicoin -= amount;
        wallet(to).yicoin += amount;
        int payType = t.category == Task.ACTIVITY ? WalletAccount.PAY_ACTIVITY : WalletAccount.PAY_TASK;
        java.math.BigDecimal coins = java.math.BigDecimal.valueOf(amount);
        addBill(from, WalletAccount.YICOIN, WalletAccount.EXPENSE, payType, coins, "打赏「" + t.title + "」", "");
        addBill(to, WalletAccount.YICOIN, WalletAccount.INCOME, payType, coins, (anonymous ? "匿名用户" : from.username) + "打赏「" + t.title + "」", "");
        CoinReward r = new CoinReward(nextCoinRewardId++, from.id, to.id, t.id, amount, anonymous, now());
        coinRewards.add(r);
        return r;
    }

    public synchronized List<CoinReward> coinRewards() {
        return new ArrayList<>(coinRewards);
    }

    // ---- organisation management (departments and roles, held by their Organization) ----

    /** A new department of the organisation under the department pid (0: at the top). */
    public synchronized Department addDepartment(Organization o, int pid, String name) {
        Department d = new Department(o.id, pid, name, now());
        o.departments.add(d);
        return d;
    }

    /** A new role of the organisation (departmentId 0) or of one of its departments, with those permissions. */
    public synchronized OrgRole addOrgRole(Organization o, int departmentId, String name, Integer... permissionIds) {
        OrgRole r = new OrgRole(o.id, departmentId, name, now());
        r.permissionIds.addAll(java.util.Arrays.asList(permissionIds));
        o.roles.add(r);
        return r;
    }

    // ---- profiles, follows, medals, friend settings, blocks, privacy, notices ----
    private final SocialState social = new SocialState();

    /** Follows of users, medals won, blocks, the moments/发现 ranges, covers, when the followed notices were read. */
    public SocialState social() {
        return social;
    }

    /** Ends the friendship of a and b, both ways. */
    public synchronized void removeFriends(User a, User b) {
        friendships.removeIf(f -> f.memberId.equals(a.id) && f.friendId.equals(b.id)
                || f.memberId.equals(b.id) && f.friendId.equals(a.id));
    }

    /** The moment n days before now, as "yyyy-MM-dd HH:mm:ss". */
    public static String daysAgo(int n) {
        return LocalDateTime.now().minusDays(n).format(TIME);
    }

    // ---- label names, a task's organisation ----

    /** The names of label ids "3,7" in reference.json "labels" (parents and children); unknown ids and "" are skipped. */
    public synchronized JSONArray labelNames(String ids) {
        Map<Integer, String> names = new HashMap<>();
        JSONArray all = reference("labels");
        for (int i = 0; i < all.size(); i++) {
            JSONObject l = all.getJSONObject(i);
            names.put(l.getIntValue("id"), l.getString("name"));
            JSONArray children = l.getJSONArray("childList");
            for (int j = 0; children != null && j < children.size(); j++) {
                names.put(children.getJSONObject(j).getIntValue("id"), children.getJSONObject(j).getString("name"));
            }
        }
        JSONArray out = new JSONArray();
        for (String s : ids.split(",")) {
            try {
                String name = names.get(Integer.parseInt(s.trim()));
                if (name != null) out.add(name);
            } catch (NumberFormatException ignored) {
                // "" (no labels)
            }
        }
        return out;
    }

    /** The organisation a task or activity was published as, or null for a personal one. */
    public synchronized Organization organizationOf(Task t) {
        return t.creatorOrganizationId.matches("\\d+") ? organization(Integer.parseInt(t.creatorOrganizationId)) : null;
    }
}
