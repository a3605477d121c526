/*
 * Tests the wallet screens against the backend store's wallet for the signed-in user: balances,
 * bill lists filtered by fund and direction, paging, withdrawal and buying 易币. The setup signs in
 * before every test, and bills are seeded before the UI starts so that the first load sees them.
 * Assertions read both what is on screen and the store's wallet state afterwards.
 */
package com.dallaria.modulemember

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.dallaria.AppTest
import com.dallaria.modulemember.adapter.UserWalletBillAdapter
import com.dallaria.modulemember.pages.recharge.RechargeAgreementActivity
import com.dallaria.stub.backend.User
import com.dallaria.stub.backend.WalletAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

class WalletTest : AppTest() {
    private lateinit var me: User
    /**
     * A getter, so every access fetches the wallet from the store again instead of keeping one
     * captured object.
     */
    private val wallet get() = backend.store().wallet(me)

    @Before
    fun signedIn() {
        agreedAndGranted()
        me = signedInUser()
    }

    /**
     * Every seeded bill is of account kind PAY_TASK, and the comment is what the assertions use to
     * tell bills apart.
     */
    private fun bill(fund: Int, type: Int, amount: String, comment: String) =
        backend.store().addBill(me, fund, type, WalletAccount.PAY_TASK, BigDecimal(amount), comment, "")

    private fun billComments(): List<String> =
        (driver.activity!!.findViewById<RecyclerView>(R.id.rc_user_wallet_bill).adapter as UserWalletBillAdapter).data.map { it.comment }

    @Test
    fun balanceAndTheBillsOfTheChosenFundAndDirection() {
        wallet.balance = BigDecimal("12.5")
        wallet.yicoin = 30
        bill(WalletAccount.BALANCE, WalletAccount.INCOME, "20", "任务赏金")
        bill(WalletAccount.BALANCE, WalletAccount.EXPENSE, "7.5", "提现到微信")
        bill(WalletAccount.YICOIN, WalletAccount.INCOME, "100", "易币充值")
        driver.start().tap("我的").tap("我的钱包")
        assertEquals("12.5", driver.text("tv_balance_amount"))
        assertEquals("30", driver.text("tv_yicoin_amount"))
        // The default view shows only balance bills, newest first. The 易币 income is left out, and
        // the 7.5 withdrawal comes before the 20 reward.
        assertEquals(listOf("提现到微信", "任务赏金"), billComments())
        assertTrue(driver.screen().contains("+ 20"))
        // 易币, then 资金 with 支出 only
        driver.tap("ll_wallet_choose_coin_type").row(1).tap("确定")
        assertEquals(listOf("易币充值"), billComments())
        // Back on the balance fund (row 0), row 2 of the direction picker keeps only expenses, so
        // just the withdrawal is left.
        driver.tap("ll_wallet_choose_coin_type").row(0).tap("确定").tap("ll_wallet_choose_spending_type").row(2).tap("确定")
        assertEquals(listOf("提现到微信"), billComments())
        driver.tap("ll_wallet_bill_end_time")
        assertTrue(driver.screen().contains("设置结束时间"))
    }

    @Test
    fun moreBillsLoadPageAfterPage() {
        for (i in 1..25) bill(WalletAccount.BALANCE, WalletAccount.INCOME, "1", "账单$i")
        driver.start().tap("我的").tap("我的钱包")
        // With 25 bills and 10 per page, the first page holds 账单25 down to 账单16.
        assertEquals((25 downTo 16).map { "账单$it" }, billComments())
        driver.pull("up", "refresh_user_wallet_bill")
        // A pull up adds the next 10, giving 20 rows from 账单25 down to 账单6.
        assertEquals((25 downTo 6).map { "账单$it" }, billComments())
    }

    @Test
    fun withdrawAllOfAWholeBalanceToWeChat() {
        wallet.balance = BigDecimal("50")
        // The wallet gets a WeChat openid before a withdrawal to WeChat is tried.
        wallet.wechatOpenid = "wx-payout-1"
        driver.start().tap("我的").tap("我的钱包").tap("提现").tap("tv_btn_user_withdrawal_all")
        // 全部 fills in the whole balance of 50.
        assertEquals("50", driver.text("input_withdrawal_number"))
        driver.tap("tv_btn_user_withdrawal_submit").tap("ll_pop_wx_pay").tap("btn_pop_pay_btn")
        assertEquals("操作成功", driver.toast)
        assertEquals("0", driver.text("tv_btn_user_withdrawal_amount"))
        assertEquals(0, wallet.balance.signum())
        // The withdrawal is recorded as the wallet's last bill.
        assertEquals("提现到微信", wallet.bills.last().comment)
    }

    @Test
    fun buyingCoinsWithAlipayStaysUnpaid() {
        driver.start().tap("我的").tap("我的钱包").tap("充值易币")
        driver.tap("tv_recharge_text")
        assertTrue(driver.activity is RechargeAgreementActivity)
        // The recharge agreement page loads a web URL into its WebView, as Robolectric's shadow
        // records.
        assertTrue(shadowOf(driver.activity!!.findViewById<WebView>(R.id.wv_load_url)).lastLoadedUrl.startsWith("http"))
        driver.back().row(1, "rc_yicoin_recharge_list").tap("tv_recharge_submit").tap("ll_pop_ali_pay").tap("btn_pop_pay_btn")
        assertEquals("支付宝付款失败 【用户取消】", driver.toast)
        assertEquals("0 易币", driver.text("tv_account_yicoin_amount"))
        val order = wallet.recharges.single()
        assertEquals(6, order.amount)
        // Row 1 of the recharge list makes an order of 6 for 60 coins. The Alipay step answers
        // 用户取消, so the order stays and no 易币 are added.
        assertEquals(60, order.coins)
        assertEquals(0, wallet.yicoin)
    }
}
