/* Stand-in for the app's REST backend: the rules of taking part in tasks and activities (invitations, joining with or
   without review, leaving, the publisher's start / finish / close, a task participant's own start and finish) and the
   evaluations; the publisher's review of applications, sign-in, fees, rewards, refunds and kick-out. The
   orders and applications live on their Task; this keeps the ids. Store.orders() gives it.
   The users concerned get a notice of each event (the activity or task notices). */
package com.dallaria.stub.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Every method holds the Store's lock, as the server does while a handler runs. Refusals throw ApiException (500). */
public final class OrderBook {
    /** Task.payType of an online fee, paid before joining. */
    public static final int PAY_ONLINE_CHARGE = 1;
    /** Order.payStatus of a paid fee. */
    public static final int FEE_PAID = 3;

    private final Store store;
    private int nextOrderId = 1;
    private int nextApplyId = 1;
    private int nextCommentId = 1;

    OrderBook(Store store) {
        this.store = store;
    }

    // ---- lookups ----

    /** The order, or null. */
    public Order order(int id) {
        synchronized (store) {
            for (Task t : store.tasks()) for (Order o : t.orders) if (o.id == id) return o;
            return null;
        }
    }

    /** The application, or null. */
    public TaskApply apply(int id) {
        synchronized (store) {
            for (Task t : store.tasks()) for (TaskApply a : t.applies) if (a.id == id) return a;
            return null;
        }
    }

    /** The user's order in the task that is not cancelled, or null. */
    public Order orderOf(Task t, User u) {
        synchronized (store) {
            for (Order o : t.orders) if (o.memberId.equals(u.id) && o.active()) return o;
            return null;
        }
    }

    /** The user's waiting application of that type (TaskApply.JOIN / EXIT), or null. */
    public TaskApply pendingApply(Task t, User u, int type) {
        synchronized (store) {
            for (TaskApply a : t.applies) {
                if (a.memberId.equals(u.id) && a.type == type && a.status == TaskApply.PENDING) return a;
            }
            return null;
        }
    }

    /** True when the user has or had an order or application in the task. */
    public boolean involved(Task t, User u) {
        synchronized (store) {
            for (Order o : t.orders) if (o.memberId.equals(u.id)) return true;
            for (TaskApply a : t.applies) if (a.memberId.equals(u.id)) return true;
            return false;
        }
    }

    /** All the user's orders, newest first. */
    public List<Order> ordersOf(User u) {
        synchronized (store) {
            List<Order> list = new ArrayList<>();
            for (Task t : store.tasks()) for (Order o : t.orders) if (o.memberId.equals(u.id)) list.add(o);
            list.sort(Comparator.comparingInt((Order o) -> -o.id));
            return list;
        }
    }

    // ---- taking part ----

    /** Invites the user (an INVITED order); an invitation or place the user already has is answered as it is. */
    public Order invite(Task t, User to) {
        synchronized (store) {
            if (to.id.equals(t.creatorUserId)) throw ApiException.fail("不能邀请发布者");
            if (t.status == Task.FINISHED || t.status == Task.CANCELLED) throw ApiException.fail(name(t) + "已经结束");
            Order o = orderOf(t, to);
            return o != null ? o : addOrder(t, to, Order.INVITED);
        }
    }

    /**
     * Joins a task or activity that has not started: at once (a JOINED order) when it needs no review, else a
     * waiting application for the publisher. An online fee (payType 1) is paid through the prepay order instead.
     */
    public Object join(Task t, User u) {
        synchronized (store) {
            checkCanJoin(t, u);
            if (t.payType == PAY_ONLINE_CHARGE) throw ApiException.fail("请先支付报名费用");
            if (t.audit == 0) {
                TaskApply a = new TaskApply(nextApplyId++, t.id, u.id, TaskApply.JOIN, 0, Store.now());
                t.applies.add(a);
                notice(t.creatorUserId, t, name(t) + "报名申请", u.username + "申请加入" + about(t));
                return a;
            }
            notice(t.creatorUserId, t, name(t) + "新成员", u.username + "加入了" + about(t));
            return addOrder(t, u, Order.JOINED);
        }
    }

    /** Why the user can't join now; nothing when they can. */
    public void checkCanJoin(Task t, User u) {
        synchronized (store) {
            if (u.id.equals(t.creatorUserId)) throw ApiException.fail("不能加入自己发布的" + name(t));
            if (t.status != Task.NOT_STARTED) throw ApiException.fail(name(t) + "已经开始，不能加入");
            Order o = orderOf(t, u);
            if (o != null) throw ApiException.fail(o.status == Order.INVITED ? "您已受邀，请接受邀请" : "您已加入该" + name(t));
            if (pendingApply(t, u, TaskApply.JOIN) != null) throw ApiException.fail("您已申请加入，请等待审核");
            if (t.count() >= t.people) throw ApiException.fail(name(t) + "人数已满");
        }
    }

    /** The invited user's answer: a place (JOINED, or IN_SERVICE in an activity under way), or CANCELLED. */
    public Order accept(Order o, User u, boolean accept) {
        synchronized (store) {
            Task t = mine(o, u);
            if (o.status != Order.INVITED) throw ApiException.fail("邀请已处理");
            if (accept) {
                if (t.status == Task.FINISHED || t.status == Task.CANCELLED) throw ApiException.fail(name(t) + "已经结束");
                if (t.count() >= t.people) throw ApiException.fail(name(t) + "人数已满");
                o.joinTime = Store.now();
                o.status = t.status == Task.IN_SERVICE && t.category == Task.ACTIVITY ? Order.IN_SERVICE : Order.JOINED;
            } else {
                o.status = Order.CANCELLED;
            }
            o.updateTime = Store.now();
            return o;
        }
    }

    /** Withdraws the user's waiting application. */
    public void cancelApply(TaskApply a, User u) {
        synchronized (store) {
            if (!a.memberId.equals(u.id)) throw ApiException.fail("申请不存在");
            if (a.status != TaskApply.PENDING) throw ApiException.fail("申请已处理");
            a.status = TaskApply.CANCELLED;
            a.updateTime = Store.now();
        }
    }

    /**
     * The participant leaves before the task is finished: the order is cancelled, or, when they paid the fee, a
     * leave application goes to the publisher (who refunds it). Answers the order or that application.
     */
    public Object leave(Order o, User u) {
        synchronized (store) {
            Task t = mine(o, u);
            if (o.status == Order.INVITED) throw ApiException.fail("请先接受邀请");
            if (!o.joined() || t.status == Task.FINISHED || t.status == Task.CANCELLED || o.status == Order.FINISHED) {
                throw ApiException.fail(name(t) + "已经结束，不能退出");
            }
            if (o.payStatus == FEE_PAID) {
                for (TaskApply a : t.applies) {
                    if (a.orderId == o.id && a.status == TaskApply.PENDING) throw ApiException.fail("已申请退出，请等待发布者同意");
                }
                TaskApply a = new TaskApply(nextApplyId++, t.id, u.id, TaskApply.EXIT, o.id, Store.now());
                t.applies.add(a);
                notice(t.creatorUserId, t, name(t) + "退出申请", u.username + "申请退出" + about(t));
                return a;
            }
            o.status = Order.CANCELLED;
            o.updateTime = Store.now();
            notice(t.creatorUserId, t, name(t) + "成员退出", u.username + "退出了" + about(t));
            return o;
        }
    }

    // ---- the publisher ----

    /** Starts it; an activity's participants are then under way (a task's start their own part). */
    public void start(Task t, User u) {
        synchronized (store) {
            owner(t, u);
            if (t.status != Task.NOT_STARTED) throw ApiException.fail(name(t) + "已经开始");
            t.status = Task.IN_SERVICE;
            t.updateTime = Store.now();
            if (t.category == Task.ACTIVITY) {
                for (Order o : t.orders) if (o.status == Order.JOINED) set(o, Order.IN_SERVICE);
            }
            for (Order o : t.orders) if (o.joined()) notice(o.memberId, t, name(t) + "已开始", "发布者开始了" + about(t));
        }
    }

    /** Confirms it finished: every place is finished, open invitations and applications end. */
    public void finish(Task t, User u) {
        synchronized (store) {
            owner(t, u);
            if (t.status != Task.IN_SERVICE) throw ApiException.fail(name(t) + "还未开始");
            t.status = Task.FINISHED;
            t.updateTime = Store.now();
            for (Order o : t.orders) {
                if (o.joined()) set(o, Order.FINISHED);
                else if (o.status == Order.INVITED) set(o, Order.CANCELLED);
            }
            for (Order o : t.orders) if (o.joined()) notice(o.memberId, t, name(t) + "已完成", "发布者确认" + about(t) + "已完成");
            endApplies(t);
        }
    }

    /** Cancels (dissolves) it before it starts, once no paid fee waits for its refund: every order and application ends. */
    public void close(Task t, User u) {
        synchronized (store) {
            owner(t, u);
            if (t.status == Task.IN_SERVICE) throw ApiException.fail(name(t) + "正在进行中，不能取消");
            if (t.status != Task.NOT_STARTED) throw ApiException.fail(name(t) + "已经结束");
            for (Order o : t.orders) if (o.joined() && o.payStatus == FEE_PAID) throw ApiException.fail("请先为已付费的参与者退款");
            t.status = Task.CANCELLED;
            t.updateTime = Store.now();
            for (Order o : t.orders) if (o.active()) notice(o.memberId, t, name(t) + "已取消", "发布者取消了" + about(t));
            for (TaskApply a : t.applies) {
                if (a.type == TaskApply.JOIN && a.status == TaskApply.PENDING) notice(a.memberId, t, name(t) + "已取消", "发布者取消了" + about(t));
            }
            for (Order o : t.orders) if (o.active()) set(o, Order.CANCELLED);
            endApplies(t);
        }
    }

    // ---- a task's participant ----

    /** Starts the participant's own part of a task under way. */
    public void startPart(Task t, User u) {
        synchronized (store) {
            Order o = partOf(t, u);
            if (o.status != Order.JOINED) throw ApiException.fail("您已经开始");
            set(o, Order.IN_SERVICE);
        }
    }

    /** Finishes the participant's own part of a task under way; the publisher then confirms the whole. */
    public void finishPart(Task t, User u) {
        synchronized (store) {
            Order o = partOf(t, u);
            if (o.status == Order.FINISHED) throw ApiException.fail("您已完成");
            set(o, Order.FINISHED);
            notice(t.creatorUserId, t, name(t) + "完成待确认", u.username + "完成了" + about(t) + "，请确认");
        }
    }

    // ---- evaluations ----

    /** The participant's evaluation of a finished task (once; 1 to 5 stars). */
    public Comment evaluate(Order o, User u, int score, String text) {
        synchronized (store) {
            Task t = mine(o, u);
            if (t.status != Task.FINISHED || o.status != Order.FINISHED) throw ApiException.fail(name(t) + "完成后才能评价");
            if (o.comment != null) throw ApiException.fail("您已经评价过了");
            if (score < 1 || score > 5) throw ApiException.fail("请打分");
            o.comment = new Comment(nextCommentId++, o.id, t.id, u.id, score, text, Store.now());
            return o.comment;
        }
    }

    /** The evaluations of the task, newest first. */
    public List<Comment> comments(Task t) {
        synchronized (store) {
            List<Comment> list = new ArrayList<>();
            for (Order o : t.orders) if (o.comment != null) list.add(o.comment);
            list.sort(Comparator.comparingInt((Comment c) -> -c.id));
            return list;
        }
    }

    /** The mean of the stars given to the publisher's tasks (one decimal), or null before the first evaluation. */
    public Double score(User publisher) {
        synchronized (store) {
            int sum = 0;
            int n = 0;
            for (Task t : store.tasks()) {
                if (!t.creatorUserId.equals(publisher.id)) continue;
                for (Comment c : comments(t)) {
                    sum += c.score;
                    n++;
                }
            }
            return n == 0 ? null : Math.round(sum * 10.0 / n) / 10.0;
        }
    }

    // ---- reviewing applications, sign-in, fees, rewards, kick-out ----

    /** Order.payStatus of a refunded fee and of a paid reward. */
    public static final int FEE_REFUNDED = 4;
    public static final int REWARD_PAID = 5;
    /** Refunds the publishers asked to pay, oldest first (all unpaid: the payment services answer unpaid here). */
    public final List<Refund> refunds = new ArrayList<>();
    private int nextRefundId = 1;

    /** True for the publisher and for the users holding a place. */
    public boolean takesPart(Task t, User u) {
        synchronized (store) {
            Order o = orderOf(t, u);
            return t.creatorUserId.equals(u.id) || (o != null && o.joined());
        }
    }

    /** The publisher's answer to a join application: agreed, the applicant takes a place (JOINED) while there is room. */
    public void admit(TaskApply a, User u, boolean agree) {
        synchronized (store) {
            Task t = review(a, u, TaskApply.JOIN);
            if (agree) {
                User applicant = store.user(a.memberId);
                if (t.status != Task.NOT_STARTED) throw ApiException.fail(name(t) + "已经开始，不能加入");
                if (orderOf(t, applicant) != null) throw ApiException.fail("对方已受邀或已加入该" + name(t));
                if (t.count() >= t.people) throw ApiException.fail(name(t) + "人数已满");
                addOrder(t, applicant, Order.JOINED);
            }
            decide(a, agree ? TaskApply.AGREED : TaskApply.REFUSED);
            notice(a.memberId, t, name(t) + (agree ? "报名已通过" : "报名被拒绝"), "您加入" + about(t) + (agree ? "的申请已通过" : "的申请被拒绝"));
        }
    }

    /**
     * The publisher's answer to a leave application: agreed, the place is cancelled. A paid fee must be refunded
     * first: then nothing changes and the order to refund is answered (else null).
     */
    public Order answerLeave(TaskApply a, User u, boolean agree) {
        synchronized (store) {
            Task t = review(a, u, TaskApply.EXIT);
            Order o = order(a.orderId);
            if (agree && o.payStatus == FEE_PAID) return o;
            if (agree) set(o, Order.CANCELLED);
            decide(a, agree ? TaskApply.AGREED : TaskApply.REFUSED);
            notice(a.memberId, t, name(t) + (agree ? "退出申请已通过" : "退出申请被拒绝"), "您退出" + about(t) + (agree ? "的申请已通过" : "的申请被拒绝"));
            return null;
        }
    }

    /** The publisher removes a participant; a paid fee must be refunded first (then the order is answered, else null). */
    public Order kickOut(Order o, User u) {
        synchronized (store) {
            Task t = store.task(o.taskId);
            owner(t, u);
            if (!o.joined()) throw ApiException.fail("该用户不在" + name(t) + "中");
            if (t.status == Task.FINISHED || t.status == Task.CANCELLED) throw ApiException.fail(name(t) + "已经结束");
            if (o.payStatus == FEE_PAID) return o;
            set(o, Order.CANCELLED);
            notice(o.memberId, t, "您已被移出" + name(t), "发布者将您移出了" + about(t));
            for (TaskApply a : t.applies) if (a.memberId.equals(o.memberId) && a.status == TaskApply.PENDING) decide(a, TaskApply.CANCELLED);
            return null;
        }
    }

    /** The publisher's refund of a participant's paid fee: a payment order (platform 1 WeChat, 2 Alipay), unpaid. */
    public Refund refund(Order o, User u, int platform) {
        synchronized (store) {
            Task t = store.task(o.taskId);
            owner(t, u);
            if (o.payStatus != FEE_PAID) throw ApiException.fail("该订单无需退款");
            if (platform != 1 && platform != 2) throw ApiException.fail("请选择支付方式");
            Refund r = new Refund("refund-" + o.id + "-" + nextRefundId++, o.id, platform, t.price, Store.now());
            refunds.add(r);
            return r;
        }
    }

    /** The participant signs in where they are, once. */
    public void clockIn(Order o, User u, double lat, double lng) {
        synchronized (store) {
            Task t = mine(o, u);
            if (!o.joined()) throw ApiException.fail("您没有参加该" + name(t));
            if (o.lng != null) throw ApiException.fail("您已签到");
            o.lat = lat;
            o.lng = lng;
            o.updateTime = Store.now();
        }
    }

    /** The participant pays the online fee from the wallet balance straight to the publisher; a request to pay ends agreed. */
    public void payFee(Order o, User u) {
        synchronized (store) {
            Task t = mine(o, u);
            if (t.payType != PAY_ONLINE_CHARGE) throw ApiException.fail("该" + name(t) + "无需支付");
            if (!o.joined()) throw ApiException.fail("您没有参加该" + name(t));
            if (o.payStatus == FEE_PAID) throw ApiException.fail("您已支付");
            transfer(u, store.user(t.creatorUserId), t, "支付「" + t.title + "」费用", u.username + "支付「" + t.title + "」费用");
            o.payStatus = FEE_PAID;
            o.updateTime = Store.now();
            endApplies(t, o, TaskApply.PAY, TaskApply.AGREED);
        }
    }

    /** The publisher asks a participant who has not paid the online fee to pay it (a request in their audit centre). */
    public TaskApply askToPay(Order o, User u) {
        synchronized (store) {
            Task t = store.task(o.taskId);
            owner(t, u);
            if (t.payType != PAY_ONLINE_CHARGE) throw ApiException.fail("该" + name(t) + "无需收费");
            if (!o.joined()) throw ApiException.fail("该用户不在" + name(t) + "中");
            if (o.payStatus == FEE_PAID) throw ApiException.fail("对方已支付");
            for (TaskApply a : t.applies) if (a.type == TaskApply.PAY && a.orderId == o.id && a.status == TaskApply.PENDING) return a;
            TaskApply a = new TaskApply(nextApplyId++, t.id, o.memberId, TaskApply.PAY, o.id, Store.now());
            t.applies.add(a);
            return a;
        }
    }

    /** The participant's answer to a request to pay: paying the fee (payFee), or refusing. */
    public void answerPay(TaskApply a, User u, boolean agree) {
        synchronized (store) {
            if (a.type != TaskApply.PAY || !a.memberId.equals(u.id)) throw ApiException.fail("申请不存在");
            if (a.status != TaskApply.PENDING) throw ApiException.fail("申请已处理");
            if (agree) payFee(order(a.orderId), u);
            else decide(a, TaskApply.REFUSED);
        }
    }

    /** The participant claims the online reward from the publisher (a claim in the publisher's audit centre). */
    public TaskApply claimReward(Order o, User u) {
        synchronized (store) {
            Task t = mine(o, u);
            if (t.payType != Task.PAY_ONLINE_REWARD) throw ApiException.fail("该" + name(t) + "没有线上赏金");
            if (!o.joined()) throw ApiException.fail("您没有参加该" + name(t));
            if (o.payStatus == REWARD_PAID) throw ApiException.fail("您已领取赏金");
            for (TaskApply a : t.applies) {
                if (a.type == TaskApply.BOUNTY && a.orderId == o.id && a.status == TaskApply.PENDING) throw ApiException.fail("您已申领，请等待发起人处理");
            }
            TaskApply a = new TaskApply(nextApplyId++, t.id, u.id, TaskApply.BOUNTY, o.id, Store.now());
            t.applies.add(a);
            notice(t.creatorUserId, t, "赏金申领", u.username + "申领" + about(t) + "的赏金");
            return a;
        }
    }

    /** The publisher pays the reward from the wallet balance to the participant; a claim of it ends agreed. */
    public void payReward(Order o, User u) {
        synchronized (store) {
            Task t = store.task(o.taskId);
            owner(t, u);
            if (t.payType != Task.PAY_ONLINE_REWARD) throw ApiException.fail("该" + name(t) + "没有线上赏金");
            if (!o.joined()) throw ApiException.fail("该用户不在" + name(t) + "中");
            if (o.payStatus == REWARD_PAID) throw ApiException.fail("已打赏");
            User to = store.user(o.memberId);
            transfer(u, to, t, "打赏「" + t.title + "」参与者" + to.username, "「" + t.title + "」的赏金");
            o.payStatus = REWARD_PAID;
            o.updateTime = Store.now();
            endApplies(t, o, TaskApply.BOUNTY, TaskApply.AGREED);
        }
    }

    /** The publisher pays the reward to every participant not yet paid (all or none: the balance must cover them all). */
    public void payAllRewards(Task t, User u) {
        synchronized (store) {
            owner(t, u);
            List<Order> unpaid = new ArrayList<>();
            for (Order o : t.orders) if (o.joined() && o.payStatus != REWARD_PAID) unpaid.add(o);
            if (unpaid.isEmpty()) throw ApiException.fail("没有待打赏的参与者");
            java.math.BigDecimal total = new java.math.BigDecimal(t.price).multiply(java.math.BigDecimal.valueOf(unpaid.size()));
            if (store.wallet(u).balance.compareTo(total) < 0) throw ApiException.fail("余额不足，请先充值");
            for (Order o : unpaid) payReward(o, u);
        }
    }

    /** The publisher's answer to a reward claim: paying it (payReward), or refusing. */
    public void answerClaim(TaskApply a, User u, boolean agree) {
        synchronized (store) {
            Task t = review(a, u, TaskApply.BOUNTY);
            if (agree) payReward(order(a.orderId), u);
            else decide(a, TaskApply.REFUSED);
            notice(a.memberId, t, agree ? "赏金已发放" : "赏金申领被拒绝", "您申领" + about(t) + "的赏金" + (agree ? "已发放" : "被拒绝"));
        }
    }

    /** The publisher's waiting application of that type on the task of the user. */
    private Task review(TaskApply a, User u, int type) {
        Task t = store.task(a.taskId);
        if (a.type != type) throw ApiException.fail("申请不存在");
        owner(t, u);
        if (a.status != TaskApply.PENDING) throw ApiException.fail("申请已处理");
        return t;
    }

    private static void decide(TaskApply a, int status) {
        a.status = status;
        a.updateTime = Store.now();
    }

    /** Ends the order's waiting applications of that type with the status. */
    private static void endApplies(Task t, Order o, int type, int status) {
        for (TaskApply a : t.applies) if (a.type == type && a.orderId == o.id && a.status == TaskApply.PENDING) decide(a, status);
    }

    /** Moves the task's price from one wallet balance to the other, with a bill for each; 500 when the payer has too little. */
    private void transfer(User from, User to, Task t, String fromComment, String toComment) {
        java.math.BigDecimal amount = new java.math.BigDecimal(t.price);
        if (store.wallet(from).balance.compareTo(amount) < 0) throw ApiException.fail("余额不足，请先充值");
        store.wallet(from).balance = store.wallet(from).balance.subtract(amount);
        store.wallet(to).balance = store.wallet(to).balance.add(amount);
        int payType = t.category == Task.ACTIVITY ? WalletAccount.PAY_ACTIVITY : WalletAccount.PAY_TASK;
        store.addBill(from, WalletAccount.BALANCE, WalletAccount.EXPENSE, payType, amount, fromComment, "");
        store.addBill(to, WalletAccount.BALANCE, WalletAccount.INCOME, payType, amount, toComment, "");
    }

    // ---- helpers ----

    private Order addOrder(Task t, User u, int status) {
        Order o = new Order(nextOrderId++, t.id, u.id, status, Store.now());
        if (status != Order.INVITED) o.joinTime = o.createTime;
        t.orders.add(o);
        return o;
    }

    private static void set(Order o, int status) {
        o.status = status;
        o.updateTime = Store.now();
    }

    private static void endApplies(Task t) {
        for (TaskApply a : t.applies) {
            if (a.status == TaskApply.PENDING) {
                a.status = TaskApply.CANCELLED;
                a.updateTime = Store.now();
            }
        }
    }

    /** The order's task, when the order is the user's. */
    private Task mine(Order o, User u) {
        Task t = store.task(o.taskId);
        if (t == null || !o.memberId.equals(u.id)) throw ApiException.fail("订单不存在");
        return t;
    }

    private static void owner(Task t, User u) {
        if (!t.creatorUserId.equals(u.id)) throw ApiException.fail("只有发布者可以操作");
    }

    /** The user's place in a task under way. */
    private Order partOf(Task t, User u) {
        Order o = orderOf(t, u);
        if (o == null || !o.joined()) throw ApiException.fail("您没有参加该" + name(t));
        if (t.status != Task.IN_SERVICE) throw ApiException.fail(name(t) + "不在进行中");
        return o;
    }

    static String name(Task t) {
        return t.category == Task.ACTIVITY ? "活动" : "任务";
    }

    /** 活动「title」 or 任务「title」. */
    private static String about(Task t) {
        return name(t) + "「" + t.title + "」";
    }

    /** A notice of the task for the user, in the activity or task notices (its category); its row opens the task. */
    private void notice(String to, Task t, String title, String content) {
        store.addNotice(store.user(to), t.category, title, content).taskId = String.valueOf(t.id);
    }
}
