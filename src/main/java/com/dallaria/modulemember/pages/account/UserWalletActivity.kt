/*
 * Shows the wallet screen: balance and yicoin figures fetched from the member service, plus a
 * two-tab pager with the bill list and the bill statistics. onCreate inflates the layout, makes
 * the top bar's left button close the screen, starts the balance request and builds the pager.
 * onResume requests the balances again, so the first launch sends two requests, and each
 * successful reply replaces model and redraws the figures. The pager adapter reads the activity's
 * mFragment and mTitles by position, so the two lists must stay in the same order.
 */
package com.dallaria.modulemember.pages.account

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.UserWalletModel
import com.dallaria.modulemember.pages.account.bill.UserWalletBillFragment
import com.dallaria.modulemember.pages.account.statistical.UserBillStatisticalFragment
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl
import kotlinx.android.synthetic.main.activity_user_wallet.*

@Route(path = "/member/module/wallet/main")
class UserWalletActivity : KtBaseActivity() {
    // Holds the last parsed wallet reply; it is null until the first request succeeds.
    private var model: UserWalletModel? = null
    private val mTitles = arrayOf("明细", "统计")
    private val mFragment = mutableListOf<Fragment>()

    private val memberService = MemberServiceImpl() as MemberService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_wallet)
        top_bar_user_wallet.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
        loadUserAmount()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Refresh the balances whenever the screen comes back to the foreground
        loadUserAmount()
    }

    private fun loadUserAmount() {
        // Only the success path is handled here; the parsed model is stored before renderWallet
        // reads it.
        memberService.userWalletInfo().execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String, msg: String) {
                this@UserWalletActivity.model =
                    JSON.parseObject(data, UserWalletModel::class.java)
                renderWallet()
            }
        })
    }

    private fun renderWallet() {
        // While model is still null, both views are given null text.
        tv_balance_amount.text = model?.balance
        tv_yicoin_amount.text = model?.yicoin
    }

    private fun initView() {
        // Cleared first so the list holds exactly the two pages, in the same order as mTitles:
        // index 0 is the bill list and index 1 is the statistics.
        mFragment.clear()
        mFragment.add(UserWalletBillFragment())
        mFragment.add(UserBillStatisticalFragment())
        user_wallet_view_pager?.apply {
            // The adapter is assigned before the tabs are bound to the pager, so the tabs have
            // pages to pair with the titles.
            adapter = UserWalletActivityPagerAdapter(supportFragmentManager)
        }
        st_wallet_tab_top?.apply {
            setViewPager(user_wallet_view_pager, mTitles)
        }
        st_wallet_tab_top.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {

            }

            override fun onTabReselect(position: Int) {

            }
        })
        st_wallet_tab_top?.setCurrentTab(0)

        // Going to withdrawal or recharge and coming back runs onResume, which reloads the
        // balances.
        tv_wallet_withdrawal.setOnClickListener {
            ARouter.getInstance().build("/member/module/withdrawal").navigation()
        }

        tv_wallet_recharge.setOnClickListener {
            ARouter.getInstance().build("/member/module/wallet/recharge").navigation()
        }


    }

    inner class UserWalletActivityPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return mFragment[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getCount(): Int {
            // The count comes from mFragment, so mTitles needs at least as many entries for
            // getPageTitle to find a title for each page.
            return mFragment.size
        }

    }
}
