/*
 * Shows the statistics screen and, once its view exists, wraps the refresh header and RecyclerView
 * in this package's UserWalletBillHandle.
 */
package com.dallaria.modulemember.pages.account.statistical

import android.os.Bundle
import android.view.View

import com.dallaria.ktbaselibrary.ui.fragment.KtBaseFragment
import com.dallaria.modulemember.R

class UserBillStatisticalFragment : KtBaseFragment() {
    private var userWalletBill: UserWalletBillHandle?=null

    override fun setLayout(): Int = R.layout.fragment_user_wallet_statistical

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    /**
     * requireView only succeeds after the view is created, which is why this runs from
     * onViewCreated after super.
     */
    override fun initData() {
        userWalletBill=UserWalletBillHandle(requireView().findViewById(R.id.refresh_user_wallet_bill),requireView().findViewById(R.id.rc_user_wallet_bill),R.layout.fragment_user_wallet_bill_item)
    }
}
