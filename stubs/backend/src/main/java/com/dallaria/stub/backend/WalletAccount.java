/* Stand-in for the app's REST backend: one user's wallet (balance, 易币, bills, recharge orders, payout accounts);
   held by Store: change it only through Store or while holding the Store's lock. */
package com.dallaria.stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class WalletAccount {
    /** The fund a bill moves (the bill list's "type" filter): the balance (资金) or 易币. */
    public static final int BALANCE = 0;
    public static final int YICOIN = 1;
    /** A bill's direction (BalanceBillModel.type; the bill list's "paymentType" filter, 0 for both). */
    public static final int INCOME = 1;
    public static final int EXPENSE = 2;
    /** BalanceBillModel.payType: what the bill was for (the row's icon). */
    public static final int PAY_ACTIVITY = 1;
    public static final int PAY_TASK = 2;
    public static final int PAY_COIN = 3;
    public static final int PAY_TRANSFER = 4;
    public static final int PAY_REFUND = 5;

    public final String memberId;
    /** Yuan, as kept (a whole amount is written without a decimal point, e.g. "50"). */
    public BigDecimal balance = BigDecimal.ZERO;
    public int yicoin;
    /** The WeChat account payouts go to (pay-center/wechat/bind/app), or null. */
    public String wechatOpenid;
    public String wechatUnionid;
    /** The Alipay user payouts go to, or null. */
    public String alipayUserId;
    /** Oldest first. */
    public final List<Bill> bills = new ArrayList<>();
    /** 易币 recharge orders, oldest first; all unpaid (the payment services answer unpaid here). */
    public final List<Recharge> recharges = new ArrayList<>();

    WalletAccount(String memberId) {
        this.memberId = memberId;
    }

    /** GET member-center/user/money/count: UserWalletModel. */
    public JSONObject info() {
        JSONObject o = new JSONObject(true);
        o.put("balance", balance.toPlainString());
        o.put("yicoin", String.valueOf(yicoin));
        return o;
    }

    public static final class Bill {
        public final int id;
        public final String memberId;
        public final int fund;
        public final int type;
        public final int payType;
        public final BigDecimal amount;
        public final String comment;
        public final String outTradeNo;
        /** "yyyy-MM-dd HH:mm:ss" */
        public String createtime;

        Bill(int id, String memberId, int fund, int type, int payType, BigDecimal amount, String comment, String outTradeNo, String createtime) {
            this.id = id;
            this.memberId = memberId;
            this.fund = fund;
            this.type = type;
            this.payType = payType;
            this.amount = amount;
            this.comment = comment;
            this.outTradeNo = outTradeNo;
            this.createtime = createtime;
        }

        /** A row of the bill list: BalanceBillModel. */
        public JSONObject row() {
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("amount", amount.toPlainString());
            o.put("comment", comment);
            o.put("memberId", Integer.valueOf(memberId));
            o.put("outTradeNo", outTradeNo);
            o.put("payType", payType);
            o.put("sid", null);
            o.put("type", type);
            o.put("createtime", createtime);
            return o;
        }
    }

    public static final class Recharge {
        public final String outTradeNo;
        /** Yuan. */
        public final int amount;
        public final int coins;
        /** PlatformPayTypeEnum code: 1 WeChat, 2 Alipay. */
        public final int rechargeType;
        public final String createTime;

        Recharge(String outTradeNo, int amount, int coins, int rechargeType, String createTime) {
            this.outTradeNo = outTradeNo;
            this.amount = amount;
            this.coins = coins;
            this.rechargeType = rechargeType;
            this.createTime = createTime;
        }
    }
}
