/* Stand-in for the app's REST backend: a refund the publisher asked to pay back to a participant (through WeChat or
   Alipay, GET activity-center/order/activity/order/refund). The payment services answer unpaid here, so none is paid. */
package com.dallaria.stub.backend;

public final class Refund {
    public final String outTradeNo;
    public final int orderId;
    /** PlatformPayTypeEnum code: 1 WeChat, 2 Alipay. */
    public final int platform;
    /** Yuan, the task's fee. */
    public final String amount;
    public final String createTime;

    Refund(String outTradeNo, int orderId, int platform, String amount, String createTime) {
        this.outTradeNo = outTradeNo;
        this.orderId = orderId;
        this.platform = platform;
        this.amount = amount;
        this.createTime = createTime;
    }
}
