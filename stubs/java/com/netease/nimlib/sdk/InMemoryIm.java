/* Stand-in for the NetEase NIM IM cloud (the SDK is not served in a usable version and the cloud cannot be reached).
 *
 * InMemoryIm is the whole "cloud", held in this process: the logged-in account, a user directory, friends and pending
 * friend requests, teams, the messages of every session and each account's system messages. The SDK classes of this
 * package (NIMClient and the services) and the NIM UIKit stand-in (com.netease.nim.uikit) work on it.
 *
 * Behaviour:
 * - Every call finishes before it returns. The InvocationFuture it returns calls its callback synchronously, on the
 *   caller's thread, as soon as setCallback is called. Observers are called synchronously too.
 * - Login accepts any non-empty account and token (empty ones fail with 302); operations that act as the logged-in
 *   account fail with 1000 when nobody is logged in.
 * - Accounts are "seen" (and so known to the user directory, with their account as name) when they log in, are added
 *   with addUser, take part in a friendship or a friend request, or are members of a team.
 * - A friend request (FriendService.addFriend) is recorded as pending and becomes a SystemMessage of the asked account;
 *   it turns into a friendship when the host calls acceptFriendRequest.
 * - createTeam adds every listed member at once (no invitation to accept); applyJoinTeam adds the applicant at once and
 *   sends a SystemMessage to the team's owner. Unknown team ids fail with 803, a second application with 809.
 * - System messages reach the observers only while their target account is logged in (it is this app's user); the
 *   unread count is the number of system messages the logged-in account has received.
 *
 * Host side (the device, tests): addUser, addTeam, addFriendship, addFriendRequest (e.g. another account asking this
 * app's user), acceptFriendRequest, reset, and the readers below. The backend stand-in calls addUser, addTeam,
 * addFriendship and removeFriendship as the app's backend calls the IM's server API (a friend request accepted, a
 * friend deleted, a task's group made).
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class InMemoryIm {
    public static final int CODE_WRONG_LOGIN = 302;
    public static final int CODE_TEAM_NOT_FOUND = 803;
    public static final int CODE_ALREADY_IN_TEAM = 809;
    public static final int CODE_NOT_LOGGED_IN = 1000;

    private static StatusCode status = StatusCode.UNLOGIN;
    private static String currentAccount;
    private static final Map<String, User> USERS = new LinkedHashMap<>();
    private static final Map<String, Set<String>> FRIENDS = new HashMap<>();
    private static final Set<String> FRIEND_REQUESTS = new HashSet<>();
    private static final Map<String, TeamRecord> TEAMS = new LinkedHashMap<>();
    private static int lastTeamId = 10000;
    private static final List<Message> MESSAGES = new ArrayList<>();
    private static final Map<String, List<SystemMessage>> SYSTEM_MESSAGES = new HashMap<>();
    private static final List<Observer<SystemMessage>> SYSTEM_MESSAGE_OBSERVERS = new ArrayList<>();
    private static final List<Observer<Integer>> UNREAD_COUNT_OBSERVERS = new ArrayList<>();

    private InMemoryIm() {
    }

    // ---------------------------------------------------------------- host side

    /** Forgets everything: no one logged in, no users, friends, teams or messages. Observers stay registered. */
    public static void reset() {
        status = StatusCode.UNLOGIN;
        currentAccount = null;
        USERS.clear();
        FRIENDS.clear();
        FRIEND_REQUESTS.clear();
        TEAMS.clear();
        lastTeamId = 10000;
        MESSAGES.clear();
        SYSTEM_MESSAGES.clear();
    }

    /** Adds a user to the directory, or changes the name and avatar of a known one. */
    public static void addUser(String account, String name, String avatar) {
        User user = see(account);
        user.name = name;
        user.avatar = avatar;
    }

    /** Makes a and b friends of each other (and drops a pending request between them). */
    public static void addFriendship(String a, String b) {
        see(a);
        see(b);
        friendsOf(a).add(b);
        friendsOf(b).add(a);
        FRIEND_REQUESTS.remove(requestKey(a, b));
        FRIEND_REQUESTS.remove(requestKey(b, a));
    }

    /** Ends the friendship of a and b (the app's backend does so when one deletes the other). */
    public static void removeFriendship(String a, String b) {
        friendsOf(a).remove(b);
        friendsOf(b).remove(a);
    }

    /** Accepts the pending friend request from 'from' to 'to'; false when there is none. */
    public static boolean acceptFriendRequest(String from, String to) {
        if (!FRIEND_REQUESTS.contains(requestKey(from, to))) {
            return false;
        }
        addFriendship(from, to);
        return true;
    }

    /** Records a pending friend request (unless they are friends already) and sends its SystemMessage to 'to'. */
    public static void addFriendRequest(String from, String to, String msg) {
        if (isFriend(from, to)) {
            return;
        }
        see(from);
        see(to);
        FRIEND_REQUESTS.add(requestKey(from, to));
        deliver(to, new SystemMessage(SystemMessageType.AddFriend, from, to, msg, System.currentTimeMillis()));
    }

    public static boolean hasFriendRequest(String from, String to) {
        return FRIEND_REQUESTS.contains(requestKey(from, to));
    }

    public static String getCurrentAccount() {
        return currentAccount;
    }

    public static StatusCode getStatus() {
        return status;
    }

    /** The known user, or null. */
    public static NimUserInfo getUser(String account) {
        return USERS.get(account);
    }

    /** The user's name, or the account itself when the user has no name or is not known. */
    public static String displayName(String account) {
        User user = USERS.get(account);
        return user == null || user.name == null || user.name.isEmpty() ? account : user.name;
    }

    public static boolean isFriend(String a, String b) {
        Set<String> friends = FRIENDS.get(a);
        return friends != null && friends.contains(b);
    }

    /** The friends of the account, in the order they were added. */
    public static List<String> getFriends(String account) {
        Set<String> friends = FRIENDS.get(account);
        return friends == null ? new ArrayList<String>() : new ArrayList<>(friends);
    }

    public static List<SystemMessage> getSystemMessages(String account) {
        List<SystemMessage> list = SYSTEM_MESSAGES.get(account);
        return list == null ? new ArrayList<SystemMessage>() : new ArrayList<>(list);
    }

    public static Team getTeam(String teamId) {
        return teamId == null ? null : TEAMS.get(teamId);
    }

    /** A team the app's server makes (its server API): the owner and the members are in it at once. Answers its id. */
    public static String addTeam(String owner, String name, List<String> members) {
        TeamRecord team = new TeamRecord(String.valueOf(++lastTeamId), name, null, see(owner).account);
        team.members.add(team.owner);
        for (String member : members) team.members.add(see(member).account);
        TEAMS.put(team.id, team);
        return team.id;
    }

    public static List<String> getTeamMembers(String teamId) {
        TeamRecord team = TEAMS.get(teamId);
        return team == null ? new ArrayList<String>() : new ArrayList<>(team.members);
    }

    /** The teams the account is a member of, in creation order. */
    public static List<Team> getTeamsOf(String account) {
        List<Team> result = new ArrayList<>();
        for (TeamRecord team : TEAMS.values()) {
            if (team.members.contains(account)) {
                result.add(team);
            }
        }
        return result;
    }

    /** The messages of one session as the account sees it (P2P: between it and sessionId; Team: of team sessionId), oldest first. */
    public static List<IMMessage> getMessages(String account, String sessionId, SessionTypeEnum type) {
        List<IMMessage> result = new ArrayList<>();
        for (Message message : MESSAGES) {
            if (message.sessionType == type && sessionId != null && sessionId.equals(peerOf(message, account))) {
                result.add(message);
            }
        }
        return result;
    }

    /** The account's sessions that have messages, newest first, each with its latest message. */
    public static List<RecentSession> getRecentSessions(String account) {
        List<RecentSession> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = MESSAGES.size() - 1; i >= 0; i--) {
            Message message = MESSAGES.get(i);
            String peer = peerOf(message, account);
            if (peer != null && seen.add(message.sessionType + ":" + peer)) {
                result.add(new RecentSession(peer, message.sessionType, message));
            }
        }
        return result;
    }

    /** A session of the account: the other account (P2P) or the team id, and its latest message. */
    public static final class RecentSession {
        public final String sessionId;
        public final SessionTypeEnum sessionType;
        public final IMMessage lastMessage;

        RecentSession(String sessionId, SessionTypeEnum sessionType, IMMessage lastMessage) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.lastMessage = lastMessage;
        }
    }

    // ---------------------------------------------------------------- used by the SDK and UIKit stand-ins

    public static InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            return failure(CODE_WRONG_LOGIN);
        }
        see(info.getAccount());
        currentAccount = info.getAccount();
        status = StatusCode.LOGINED;
        return success(info);
    }

    public static void logout() {
        currentAccount = null;
        status = StatusCode.UNLOGIN;
    }

    public static InvocationFuture<Void> addFriend(String account, String msg) {
        if (currentAccount == null) {
            return failure(CODE_NOT_LOGGED_IN);
        }
        addFriendRequest(currentAccount, account, msg);
        return success(null);
    }

    public static InvocationFuture<CreateTeamResult> createTeam(String name, String icon, List<String> members) {
        String me = currentAccount;
        if (me == null) {
            return failure(CODE_NOT_LOGGED_IN);
        }
        TeamRecord team = new TeamRecord(String.valueOf(++lastTeamId), name, icon, me);
        team.members.add(see(me).account);
        if (members != null) {
            for (String member : members) {
                team.members.add(see(member).account);
            }
        }
        TEAMS.put(team.id, team);
        return success(new CreateTeamResult(team, Collections.<String>emptyList()));
    }

    public static InvocationFuture<Team> findTeam(String teamId) {
        Team team = getTeam(teamId);
        return team == null ? InMemoryIm.<Team>failure(CODE_TEAM_NOT_FOUND) : success(team);
    }

    public static InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        String me = currentAccount;
        if (me == null) {
            return failure(CODE_NOT_LOGGED_IN);
        }
        TeamRecord team = teamId == null ? null : TEAMS.get(teamId);
        if (team == null) {
            return failure(CODE_TEAM_NOT_FOUND);
        }
        if (team.members.contains(me)) {
            return failure(CODE_ALREADY_IN_TEAM);
        }
        team.members.add(me);
        deliver(team.owner, new SystemMessage(SystemMessageType.ApplyJoinTeam, me, teamId, postscript, System.currentTimeMillis()));
        return success((Team) team);
    }

    public static InvocationFuture<Void> sendMessage(Message message) {
        if (currentAccount == null) {
            return failure(CODE_NOT_LOGGED_IN);
        }
        message.fromAccount = currentAccount;
        message.time = System.currentTimeMillis();
        MESSAGES.add(message);
        return success(null);
    }

    public static void observeSystemMessages(Observer<SystemMessage> observer, boolean register) {
        if (register) {
            SYSTEM_MESSAGE_OBSERVERS.add(observer);
        } else {
            SYSTEM_MESSAGE_OBSERVERS.remove(observer);
        }
    }

    public static void observeUnreadCount(Observer<Integer> observer, boolean register) {
        if (register) {
            UNREAD_COUNT_OBSERVERS.add(observer);
        } else {
            UNREAD_COUNT_OBSERVERS.remove(observer);
        }
    }

    public static int unreadSystemMessageCount(String account) {
        List<SystemMessage> list = account == null ? null : SYSTEM_MESSAGES.get(account);
        return list == null ? 0 : list.size();
    }

    public static <T> InvocationFuture<T> success(T result) {
        return new Done<>(true, result, 0);
    }

    public static <T> InvocationFuture<T> failure(int code) {
        return new Done<>(false, null, code);
    }

    /** A text message; MessageBuilder makes it, MsgService.sendMessage stamps sender and time and stores it. */
    public static final class Message implements IMMessage {
        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private final String content;
        private String fromAccount;
        private long time;

        public Message(String sessionId, SessionTypeEnum sessionType, String content) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.content = content;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public long getTime() {
            return time;
        }
    }

    // ---------------------------------------------------------------- internals

    private static final class User implements NimUserInfo {
        final String account;
        String name;
        String avatar;

        User(String account) {
            this.account = account;
            this.name = account;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }

    private static final class TeamRecord implements Team {
        final String id;
        final String name;
        final String icon;
        final String owner;
        final Set<String> members = new LinkedHashSet<>();

        TeamRecord(String id, String name, String icon, String owner) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.owner = owner;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getIcon() {
            return icon;
        }

        @Override
        public boolean isMyTeam() {
            return currentAccount != null && members.contains(currentAccount);
        }
    }

    private static final class Done<T> implements InvocationFuture<T> {
        private final boolean ok;
        private final T result;
        private final int code;

        Done(boolean ok, T result, int code) {
            this.ok = ok;
            this.result = result;
            this.code = code;
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        }
    }

    private static User see(String account) {
        User user = USERS.get(account);
        if (user == null) {
            user = new User(account);
            USERS.put(account, user);
        }
        return user;
    }

    private static Set<String> friendsOf(String account) {
        Set<String> friends = FRIENDS.get(account);
        if (friends == null) {
            friends = new LinkedHashSet<>();
            FRIENDS.put(account, friends);
        }
        return friends;
    }

    private static String requestKey(String from, String to) {
        return from + "\n" + to;
    }

    /** The session id of the message as the account sees it, or null when the message is not the account's. */
    private static String peerOf(Message message, String account) {
        if (account == null || message.fromAccount == null) {
            return null;
        }
        if (message.sessionType == SessionTypeEnum.Team) {
            TeamRecord team = TEAMS.get(message.sessionId);
            return team != null && team.members.contains(account) ? message.sessionId : null;
        }
        if (account.equals(message.fromAccount)) {
            return message.sessionId;
        }
        return account.equals(message.sessionId) ? message.fromAccount : null;
    }

    private static void deliver(String account, SystemMessage message) {
        List<SystemMessage> list = SYSTEM_MESSAGES.get(account);
        if (list == null) {
            list = new ArrayList<>();
            SYSTEM_MESSAGES.put(account, list);
        }
        list.add(message);
        if (account.equals(currentAccount)) {
            for (Observer<SystemMessage> observer : new ArrayList<>(SYSTEM_MESSAGE_OBSERVERS)) {
                observer.onEvent(message);
            }
            int count = list.size();
            for (Observer<Integer> observer : new ArrayList<>(UNREAD_COUNT_OBSERVERS)) {
                observer.onEvent(count);
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
