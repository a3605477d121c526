/*
 * A full-screen dialog takes a reward amount and an anonymity choice, and passes both to a
 * listener on submit. The user either types an amount or taps one of four preset tiles. The shared
 * list holds the tiles, and its isSelected flags mark the picked preset. initView binds the views
 * and click handlers, then initRcView shows the list in a grid. Picking a tile clears the typed
 * text, while submit prefers a positive typed amount over the tile. A zero result is rejected with
 * a toast; otherwise the dialog dismisses and then calls back.
 */
package com.dallaria.ktbaselibrary.pages.reward

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.ktbaselibrary.R
import com.dallaria.ktbaselibrary.adapter.DialogRewardAdapter
import com.dallaria.ktbaselibrary.data.RewardYiCoinModel
import com.dallaria.ktbaselibrary.ui.BaseDialogFragment
import com.dallaria.ktbaselibrary.utils.IPSectionFilter

/**
 * 功能描述:打赏
 */
class RewardDialog : BaseDialogFragment() {
    interface CallBackListener {
        fun call(isAnonymous: Boolean, amount: Int)
    }

    private lateinit var textInput: TextInputEditText
    private lateinit var rcList: RecyclerView
    private lateinit var anonymousYes: AppCompatImageView
    private lateinit var anonymousNo: AppCompatImageView
    /**
     * anonymousAction runs only when a row is tapped. Until then the icons are whatever the layout
     * sets, not derived from this value.
     */
    private var isAnonymous = false
    /**
     * These are the preset tiles. submit reads the id of the selected one as the amount.
     */
    private val list = mutableListOf<RewardYiCoinModel>(
        RewardYiCoinModel(10, "10易币", R.mipmap.reward_yi_coin_1),
        RewardYiCoinModel(90, "90易币", R.mipmap.reward_yi_coin_2),
        RewardYiCoinModel(600, "600易币", R.mipmap.reward_yi_coin_3),
        RewardYiCoinModel(1000, "1000易币", R.mipmap.reward_yi_coin_4)
    )
    private var listener: CallBackListener? = null
    fun setListener(listener: CallBackListener): RewardDialog {
        this.listener = listener
        return this
    }

    override fun onStart() {
        super.onStart()
        // The !! throws if the dialog has no window by onStart.
        val window: Window = dialog?.window!!
        val layoutParams = window.attributes
        // Both dimensions fill the screen, and no dim flag or window animation is set here.
        layoutParams.height =  ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.width =  ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 一定要設置透明
        window.setGravity(Gravity.BOTTOM)
    }

    override fun layoutId(): Int {
        return R.layout.dialog_activity_user_reward
    }

    override fun initView(view: View) {
        rootView!!.findViewById<View>(R.id.tv_dialog_user_reward_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        rcList = rootView!!.findViewById(R.id.rc_dialog_user_reward_list)
        textInput = rootView.findViewById(R.id.input_user_reward_edit)
        // This replaces any existing filters with IPSectionFilter alone, which decides what the
        // amount field accepts.
        textInput.filters = arrayOf<InputFilter>(IPSectionFilter())
        anonymousYes = rootView.findViewById(R.id.iv_user_reward_anonymous_yes)
        anonymousNo = rootView.findViewById(R.id.iv_user_reward_anonymous_no)
        rootView.findViewById<View>(R.id.ll_user_reward_anonymous_yes).setOnClickListener {
            isAnonymous = true
            anonymousAction()
        }
        rootView.findViewById<View>(R.id.ll_user_reward_anonymous_no).setOnClickListener {
            isAnonymous = false
            anonymousAction()
        }
        rootView.findViewById<View>(R.id.btn_user_reward_anonymous_submit)
            .setOnClickListener {
                submit()
            }
        initRcView()
    }

    /**
     * A typed amount wins if it is positive. For example, "50" with a tile selected sends 50,
     * while blank or "0" falls back to the tile. The text must parse as an Int, because toInt
     * throws otherwise.
     */
    private fun submit() {
        var yiCoin = 0
        if (textInput.text.toString().isBlank().not()) {
            yiCoin = textInput.text.toString().toInt()
        }
        if (yiCoin <= 0){
            // The item click clears every flag before setting one, so at most one tile matches.
            // The loop yields that tile's id or leaves 0.
            list.forEach {
                if (it.isSelected){
                    yiCoin = it.id
                }
            }
        }
        if (yiCoin <= 0) {
            ToastUtil.showToast("打赏金额不能为0")
            return
        }
        // The dismissal is requested before the listener runs.
        dismissAllowingStateLoss()
        listener?.call(isAnonymous, yiCoin)
    }

    /**
     * Shows the selected image on exactly one of the two options, based on isAnonymous.
     */
    private fun anonymousAction() {
        if (isAnonymous) {
            anonymousYes.setImageResource(R.mipmap.reward_yi_coin_seleted)
            anonymousNo.setImageResource(R.mipmap.reward_yi_coin_normal)
        } else {
            anonymousNo.setImageResource(R.mipmap.reward_yi_coin_seleted)
            anonymousYes.setImageResource(R.mipmap.reward_yi_coin_normal)
        }
    }

    private fun initRcView() {
        val adapter = DialogRewardAdapter(R.layout.adapter_dialog_reward, list)
        // Four columns put all four presets on one row.
        rcList.layoutManager = GridLayoutManager(mActivity, 4)
        rcList.adapter = adapter
        // Each flag is cleared first, so the toggle below always sets the tapped tile to true.
        // Tapping the selected tile again keeps it selected. Clearing the text lets submit fall
        // back to the tile. Several flags may change, so every tile is redrawn.
        adapter.setOnItemClickListener { _, _, i ->
            CommonUtil.colseKeyboard(mActivity)
            list.forEach {
                it.isSelected = false
            }
            list[i].isSelected = !list[i].isSelected
            textInput.setText("")
            adapter.notifyDataSetChanged()
        }
    }
}
