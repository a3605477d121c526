/* Stand-in for the app's REST backend: the wallet (balance and 易币, bill list), withdrawals to a WeChat or Alipay
   payout account, binding those accounts, and 易币 recharge orders (which stay unpaid: the payment services can't
   be reached here). */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class Wallet {
    /** PlatformPayTypeEnum codes. */
    private static final int WECHAT = 1;
    private static final int ALIPAY = 2;
    /** 易币 per yuan (the recharge packs: 1 yuan for 10 易币, ...). */
    private static final int COINS_PER_YUAN = 10;
    private static final int MIN_WITHDRAWAL = 5;

    private final Store store;

    Wallet(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.get("member-center/user/money/count", req -> store.wallet(req.user).info());
        r.post("pay-center/bill/money/yicoin/list", this::bills);
        r.get("pay-center/wechat/transfer/amount", req -> withdraw(req, WECHAT));
        r.get("pay-center/ali/transfer/amount", req -> withdraw(req, ALIPAY));
        r.post("pay-center/recharge/wx/amount", this::recharge);
        r.get("pay-center/wechat/check", req -> isBind(store.wallet(req.user).wechatOpenid));
        r.get("pay-center/ali/check", req -> isBind(store.wallet(req.user).alipayUserId));
        r.get("pay-center/wechat/bind/app", this::bindWechat);
        r.get("pay-center/wechat/clean", this::cleanWechat);
        r.get("pay-center/ali/bind/{userId}", this::bindAlipay);
        r.get("pay-center/ali/clean", this::cleanAlipay);
    }

    /**
     * Body {pageNum, pageSize, type (0 balance, 1 易币), paymentType (0 all, 1 income, 2 expense), startTime, endTime
     * ("yyyy-MM-dd", both days included; blank: open)}: a page of the user's bills, newest first (BalanceBillModel rows).
     */
    private Object bills(Request req) {
        JSONObject b = req.json();
        int fund = intOf(b, "type", WalletAccount.BALANCE);
        int direction = intOf(b, "paymentType", 0);
        String start = b.getString("startTime");
        String end = b.getString("endTime");
        List<WalletAccount.Bill> found = new ArrayList<>();
        List<WalletAccount.Bill> all = store.wallet(req.user).bills;
        for (int i = all.size() - 1; i >= 0; i--) {
            WalletAccount.Bill bill = all.get(i);
            String day = bill.createtime.substring(0, 10);
            if (bill.fund != fund || (direction != 0 && bill.type != direction)) continue;
            if (start != null && !start.trim().isEmpty() && day.compareTo(start.trim()) < 0) continue;
            if (end != null && !end.trim().isEmpty() && day.compareTo(end.trim()) > 0) continue;
            found.add(bill);
        }
        return Page.of(found, intOf(b, "pageNum", 1), intOf(b, "pageSize", 10), WalletAccount.Bill::row);
    }

    /** ?paymentType&amount (whole yuan, at least 5): moves it from the balance to the bound payout account; answers the wallet. */
    private Object withdraw(Request req, int platform) {
        WalletAccount w = store.wallet(req.user);
        int amount = req.queryInt("amount");
        if (amount < MIN_WITHDRAWAL) throw ApiException.fail("最小提现金额 " + MIN_WITHDRAWAL + "元");
        if (platform == WECHAT && w.wechatOpenid == null) throw ApiException.fail("请先绑定微信");
        if (platform == ALIPAY && w.alipayUserId == null) throw ApiException.fail("请先绑定支付宝");
        BigDecimal a = BigDecimal.valueOf(amount);
        if (w.balance.compareTo(a) < 0) throw ApiException.fail("余额不足");
        w.balance = w.balance.subtract(a);
        store.addBill(req.user, WalletAccount.BALANCE, WalletAccount.EXPENSE, WalletAccount.PAY_TRANSFER, a,
                platform == WECHAT ? "提现到微信" : "提现到支付宝", tradeNo());
        return Reply.ok(w.info(), "提现成功");
    }

    /**
     * Body {amount (yuan), rechargeType (1 WeChat, 2 Alipay)}: a recharge order for amount × 10 易币, unpaid;
     * answers PayResponseModel (WeChat's prepay fields, or Alipay's order string in paySign).
     */
    private Object recharge(Request req) {
        JSONObject b = req.json();
        int amount = intOf(b, "amount", 0);
        int type = intOf(b, "rechargeType", 0);
        if (amount <= 0) throw ApiException.fail("充值金额有误");
        if (type != WECHAT && type != ALIPAY) throw ApiException.fail("不支持的支付方式");
        String no = tradeNo();
        store.wallet(req.user).recharges.add(new WalletAccount.Recharge(no, amount, amount * COINS_PER_YUAN, type, Store.now()));
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject o = new JSONObject(true);
        o.put("appId", "");
        o.put("partnerId", "");
        o.put("packageValue", "Sign=WXPay");
        o.put("prepayId", "recharge-" + no);
        o.put("timeStamp", timeStamp);
        o.put("nonceStr", nonce);
        o.put("paySign", type == ALIPAY
                ? "out_trade_no=" + no + "&total_amount=" + amount + "&subject=易币充值&timestamp=" + timeStamp
                : nonce.toUpperCase());
        return o;
    }

    private static JSONObject isBind(String account) {
        JSONObject o = new JSONObject();
        o.put("isBind", account != null);
        return o;
    }

    /** ?openid&unionid: the WeChat account payouts go to (another user's payout account can't be bound). */
    private Object bindWechat(Request req) {
        String openid = req.needQuery("openid");
        for (User u : store.users()) {
            WalletAccount other = store.wallet(u);
            if (u != req.user && openid.equals(other.wechatOpenid)) throw ApiException.fail("该微信已绑定其他账号");
        }
        WalletAccount w = store.wallet(req.user);
        w.wechatOpenid = openid;
        w.wechatUnionid = req.query("unionid");
        return Reply.ok(null, "绑定成功");
    }

    private Object cleanWechat(Request req) {
        WalletAccount w = store.wallet(req.user);
        if (w.wechatOpenid == null) throw ApiException.fail("未绑定微信");
        w.wechatOpenid = null;
        w.wechatUnionid = null;
        return Reply.ok(null, "已解除绑定");
    }

    private Object bindAlipay(Request req) {
        String userId = req.path("userId").trim();
        if (userId.isEmpty()) throw ApiException.fail("缺少参数: userId");
        for (User u : store.users()) {
            if (u != req.user && userId.equals(store.wallet(u).alipayUserId)) throw ApiException.fail("该支付宝已绑定其他账号");
        }
        store.wallet(req.user).alipayUserId = userId;
        return Reply.ok(null, "绑定成功");
    }

    private Object cleanAlipay(Request req) {
        WalletAccount w = store.wallet(req.user);
        if (w.alipayUserId == null) throw ApiException.fail("未绑定支付宝");
        w.alipayUserId = null;
        return Reply.ok(null, "已解除绑定");
    }

    private static String tradeNo() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 20);
    }

    /** A whole-number field (number or numeric string); def when absent or blank; else 500. */
    private static int intOf(JSONObject o, String name, int def) {
        Object v = o.get(name);
        if (v == null || v.toString().trim().isEmpty()) return def;
        if (v instanceof Number) return ((Number) v).intValue();
        return Request.toInt(v.toString(), name);
    }
}
