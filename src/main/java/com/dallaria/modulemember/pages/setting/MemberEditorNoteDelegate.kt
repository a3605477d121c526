/*
 * Edits a friend's note name and phone number for the member given by memberId, reached at route
 * /member/module/editor/note. initView reads friendAlias and phone to prefill the inputs, so those
 * fields must already hold the injected extras when onCreate runs, or the inputs start blank.
 * saveData validates the note name, sends memberId, phone and note name through execute, closes
 * the screen on success and stays open with a toast on error.
 */
package com.dallaria.modulemember.pages.setting

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

@Route(path = "/member/module/editor/note")
class MemberEditorNoteDelegate : KtBaseActivity() {
    @JvmField
    var memberId=""

    @JvmField
    var friendAlias=""

    @JvmField
    var phone=""

    private var memberService: MemberService = MemberServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_editor_note_delegate)
        initView()
    }
    private  fun initView(){
        findViewById<TopBar>(R.id.top_bar_note).setOnTopbarClickListenter(object :
            TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }

        })
        findViewById<AppCompatTextView>(R.id.tvSaveData).setOnClickListener {
            saveData()
        }
        // With no extras these inputs start empty.
        findViewById<AppCompatEditText>(R.id.et_note_name).setText(friendAlias)
        findViewById<AppCompatEditText>(R.id.et_phone).setText(phone)
    }
    private fun saveData(){
        // The keyboard is closed first, so it is hidden on both the validation-failure and the
        // submit path.
        CommonUtil.colseKeyboard(this)
        // Trimmed, so a name made only of spaces counts as empty and stops the save with a prompt.
        val noteName=findViewById<AppCompatEditText>(R.id.et_note_name).text.toString().trim()
        if (noteName.isEmpty()){
            ToastUtil.showToast("请输入备注名")
            return
        }
        // The phone is not validated; a blank input is sent as an empty string.
        val phoneNumber=findViewById<AppCompatEditText>(R.id.et_phone).text.toString().trim()
        // Arguments go in the order memberId, phone number, note name.
        execute(memberService!!.addFriendEditorNote(memberId,phoneNumber,noteName),object :
            BaseStringObserver<String?>(){
            override fun onSuccess(data: String?, msg: String) {
                ToastUtil.showToast("操作成功")
                finish()
            }
            // super.onErr runs first, then the server message is shown; the activity stays open so
            // the user can retry.
            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }


        })
    }
}
