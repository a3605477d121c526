/*
 * Lists the user's wallet bill entries, filtered by a date range, a fund type and an
 * income/expense type, through a UserWalletBillHandle bound to the fragment's refresh view and
 * recycler. onViewCreated fixes the date-picker bounds. initData then creates the handle, sets a
 * default range from one month ago to today and loads the first page, and bindView attaches the
 * four filter controls. When a picker is confirmed, it writes the choice into a fragment field and
 * the matching handle property, updates its label, and calls initPage to reload with the new
 * filters.
 */
package com.dallaria.modulemember.pages.account.bill

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.ktbaselibrary.ui.fragment.KtBaseFragment
import com.dallaria.modulemember.R
import java.util.Calendar
import java.util.Date

class UserWalletBillFragment : KtBaseFragment() {

    /**
     * The fragment copies every filter change into this handle's startime, endtime, moneyType and
     * paymentType before calling initPage.
     */
    lateinit var userWalletBill: UserWalletBillHandle

    private var startime: String? = null
    private var endtime: String? = null
    private var moneyType: Int = 0
    private var paymentType: Int = 0

    /**
     * Column mask for the time pickers, in the pickerview order year, month, day, hour, minute,
     * second: only the date wheels are shown, which matches the yyyy-MM-dd format used throughout.
     */
    private val result = booleanArrayOf(true, true, true, false, false, false)

    /**
     * All three start as the moment the fragment was constructed; selectedDate is where both
     * pickers' wheels start, while startDate and endDate limit what can be picked.
     */
    private var selectedDate: Calendar = Calendar.getInstance()
    private var startDate: Calendar = Calendar.getInstance()
    private var endDate: Calendar = Calendar.getInstance()

    override fun setLayout(): Int {
        return R.layout.fragment_user_wallet_bill
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Selectable range: from one year ago up to today
        startDate[selectedDate.get(Calendar.YEAR) - 1, selectedDate.get(Calendar.MONTH)] =
            selectedDate.get(Calendar.DAY_OF_MONTH)
        // As with startDate, the indexed assignment calls Calendar.set(year, month, date) and
        // keeps the time of day from construction, so endDate stays on today; the lenient default
        // Calendar turns a February 29 moved back one year into March 1.
        endDate[selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH)] =
            selectedDate.get(Calendar.DAY_OF_MONTH)
        // initData must run before bindView, because every listener bindView attaches uses
        // userWalletBill, which only initData assigns.
        initData()
        bindView()
    }

    override fun initData() {
        userWalletBill =
            UserWalletBillHandle(
                requireView().findViewById(R.id.refresh_user_wallet_bill),
                requireView().findViewById(R.id.rc_user_wallet_bill),
                R.layout.fragment_user_wallet_bill_item
            )

        val now = Calendar.getInstance()
        now.time = Date()
        // Calendar.add clamps the day to the length of the target month, so March 31 becomes
        // February 28 or 29 rather than spilling into March.
        now.add(Calendar.MONTH, -1)

        startime = CommonUtil.formatDate(now.time, "yyyy-MM-dd")
        userWalletBill.startime = (CommonUtil.formatDate(now.time, "yyyy-MM-dd"))
        requireView().findViewById<AppCompatTextView>(R.id.ll_wallet_bill_start_time).text =
            startime
        endtime = CommonUtil.formatDate(Date(), "yyyy-MM-dd")
        userWalletBill.endtime = (CommonUtil.formatDate(Date(), "yyyy-MM-dd"))
        requireView().findViewById<AppCompatTextView>(R.id.ll_wallet_bill_end_time).text =
            endtime
        // The first load runs only after both default dates are on the handle.
        userWalletBill.initPage()
    }

    private fun bindView() {
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_wallet_choose_coin_type)
            .setOnClickListener {
                moneyTypePicker()
            }

        requireView().findViewById<LinearLayoutCompat>(R.id.ll_wallet_choose_spending_type)
            .setOnClickListener {
                typePicker()
            }

        requireView().findViewById<AppCompatTextView>(R.id.ll_wallet_bill_start_time).setOnClickListener {
            starTimePicker()
        }
        requireView().findViewById<AppCompatTextView>(R.id.ll_wallet_bill_end_time).setOnClickListener {
            endTimePicker()
        }

    }

    private fun starTimePicker() {
        // A new picker is built on every tap; it opens on today rather than on the start date
        // currently shown, and only dates between startDate and endDate can be chosen.
        val pvTime: TimePickerView =
            TimePickerBuilder(mContext, OnTimeSelectListener { date, v ->
                startime = CommonUtil.formatDate(date, "yyyy-MM-dd")
                userWalletBill.startime = (
                    CommonUtil.formatDate(
                        date,
                        "yyyy-MM-dd"
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.ll_wallet_bill_start_time).text =
                    startime

                // Each confirm sends its own reload, with the end date and the type filters
                // unchanged.
                userWalletBill.initPage()
            }).apply {
                setType(result)
                setCancelText("取消")
                setSubmitText("确定")
                setContentTextSize(18)
                setTitleSize(16)
                setTitleText("设置开始时间")
                setOutSideCancelable(true)
                isCyclic(false)
                setTitleColor(Color.BLACK)
                setSubmitColor(Color.BLACK)
                setCancelColor(Color.BLACK)
                setDate(selectedDate)
                setRangDate(startDate, endDate)
                // There are six labels, one per column in result; the hour, minute and second
                // labels belong to hidden wheels.
                setLabel("年", "月", "日", "点", "分", "")
                isCenterLabel(false)
                isDialog(false)
            }.build()

        pvTime.show()
    }


    /**
     * Works like starTimePicker, except for the title and that it writes endtime.
     */
    private fun endTimePicker() {
        val pvTime: TimePickerView =
            TimePickerBuilder(mContext, OnTimeSelectListener { date, v ->
                endtime = CommonUtil.formatDate(date, "yyyy-MM-dd")
                userWalletBill.endtime = (
                    CommonUtil.formatDate(
                        date,
                        "yyyy-MM-dd"
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.ll_wallet_bill_end_time).text =
                    endtime
                userWalletBill.initPage()

            }).apply {
                setType(result)
                setCancelText("取消")
                setSubmitText("确定")
                setContentTextSize(18)
                setTitleSize(16)
                setTitleText("设置结束时间")
                setOutSideCancelable(true)
                isCyclic(false)
                setTitleColor(Color.BLACK)
                setSubmitColor(Color.BLACK)
                setCancelColor(Color.BLACK)
                setDate(selectedDate)
                setRangDate(startDate, endDate)
                setLabel("年", "月", "日", "点", "分", "")
                isCenterLabel(false)
                isDialog(false)
            }.build()
        pvTime.show()
    }

    private fun moneyTypePicker() {
        val auditList = listOf("资金", "易币")

        val pvOptions = OptionsPickerBuilder(
            mContext,
            OnOptionsSelectListener { options1, option2, options3, view ->
                val text: String = auditList[options1]
                requireView().findViewById<AppCompatTextView>(R.id.ll_wallet_choose_coin_type_text).text =
                    text
                moneyType = options1
                userWalletBill.moneyType = (options1)
                userWalletBill.initPage()
            }).apply {
            setTitleText("资金类型")
            setContentTextSize(18)
            setTitleSize(16)
            setCancelText("取消")
            setSubmitText("确定")
            setTitleColor(Color.BLACK)
            setSubmitColor(Color.BLACK)
            setCancelColor(Color.BLACK)
            isRestoreItem(true)
            isCenterLabel(false)
            setOutSideColor(0x00000000)
            // Empty listener: scrolling the wheel does nothing, and only confirming changes the
            // filter.
            setOptionsSelectChangeListener { options1, options2, options3 -> }
        }.build<String>()

        // The single-level list is set after build and before show, so the wheel has its entries
        // when it appears.
        pvOptions.setPicker(auditList)
        pvOptions.show()
    }

    private fun typePicker() {
        val auditList = listOf("全部", "收入", "支出")

        val pvOptions = OptionsPickerBuilder(
            mContext,
            OnOptionsSelectListener { options1, option2, options3, view ->
                val text: String = auditList[options1]
                requireView().findViewById<AppCompatTextView>(R.id.ll_wallet_choose_spending_type_text).text =
                    text
                // Index 0, 1 or 2 of this list, stored as paymentType and passed to the handle's paymentType.
                paymentType = options1
                userWalletBill.paymentType = (options1)
                userWalletBill.initPage()

            }).apply {
            setTitleText("收支类型")
            setContentTextSize(18)
            setTitleSize(16)
            setCancelText("取消")
            setSubmitText("确定")
            setTitleColor(Color.BLACK)
            setSubmitColor(Color.BLACK)
            setCancelColor(Color.BLACK)
            isRestoreItem(true)
            isCenterLabel(false)
            setOutSideColor(0x00000000)
            setOptionsSelectChangeListener { options1, options2, options3 -> }
        }.build<String>()
        pvOptions.setPicker(auditList)
        pvOptions.show()
    }
}
