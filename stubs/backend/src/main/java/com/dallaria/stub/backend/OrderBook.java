/* Stand-in for the app's REST backend: the rules of taking part in tasks and activities (invitations, joining with or
   without review, leaving, the publisher's start / finish / close, a task participant's own start and finish) and the
   evaluations. The orders and applications live on their Task; this keeps the ids. Store.orders() gives it. */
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
                return a;
            }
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
                return a;
            }
            o.status = Order.CANCELLED;
            o.updateTime = Store.now();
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
            endApplies(t);
        }
    }

    /** Cancels (dissolves) it before it starts: every order and application ends. */
    public void close(Task t, User u) {
        synchronized (store) {
            owner(t, u);
            if (t.status == Task.IN_SERVICE) throw ApiException.fail(name(t) + "正在进行中，不能取消");
            if (t.status != Task.NOT_STARTED) throw ApiException.fail(name(t) + "已经结束");
            t.status = Task.CANCELLED;
            t.updateTime = Store.now();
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
}
