/*
 * Shows one post's details, loaded by foundId, and lets the user like or unlike it, comment on it,
 * reply to comments, and delete their own post or comments. initData loads the post JSON through
 * memberService and parses it into bean. setData then fills the header views, and setCommentsList
 * rebuilds the comment list. The shared fields bean, comBean and responseType drive the send
 * button: responseType picks which of three comment requests runs, and comBean holds the comment
 * being replied to or deleted. Each successful comment add or delete calls initData again, so the
 * page reloads from the server, and one DIALOG is reused for both delete confirmations.
 */
package com.dallaria.modulemember.pages.found

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.joanzapata.iconify.widget.IconTextView
import com.google.android.flexbox.FlexboxLayoutManager
import com.previewlibrary.GPreviewBuilder
import com.squareup.moshi.Types
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.entity.UserViewInfo
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.ImageAdapter
import com.dallaria.modulemember.adapter.MemberFoundDetailsAdapter
import com.dallaria.modulemember.data.protocal.CommentListBean
import com.dallaria.modulemember.data.protocal.DynamicListBean
import com.dallaria.modulemember.data.protocal.StarUsersBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

import kotlinx.android.synthetic.main.member_found_dynamic_details.*

@Route(path = "/member/module/found/details")
class MemberFoundDynamicDetails : KtBaseActivity() {

  // Send mode: 0 comments on the post, 1 replies to a tapped comment's author, 2 replies to the
  // user that comment answered. List taps set it, and sends or comment deletes reset it to 0.
  private var responseType = 0
  private var windows: Window? = null
  // Created once in onCreate and reused by showDialogDelete and deleteFound, which each set its
  // content and listeners again.
  var DIALOG: AlertDialog? = null
  // Last parsed post; null until initData's first success, yet the like and comment methods force
  // it non-null.
  private var bean : DynamicListBean? = null
  // Comment last tapped in the list; it is the target of replies and of comment deletion.
  private var comBean : CommentListBean? = null
  private var mAdapter : MemberFoundDetailsAdapter? = null
  // Filled from the route extras by the Autowired injector, which assigns the plain field that
  // JvmField exposes; used both to load and to delete the post.
  @JvmField
  @Autowired
  var foundId:String = ""

  val memberService: MemberService = MemberServiceImpl()
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.member_found_dynamic_details)
    DIALOG = AlertDialog.Builder(this).create()
    initView()
    initData()
  }

  private fun initView() {
    findViewById<IconTextView>(R.id.topBarDetailsBack).setOnClickListener{
      finish()
    }
    
   etUserComments.addTextChangedListener(object : TextWatcher {
     override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      
     }
  
     override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
     
     }
  
     // Only restyles the send button by whether the field is empty; the click still fires, and the
     // send methods themselves skip text that is blank after trimming.
     override fun afterTextChanged(s: Editable) {
       if (s.isNotEmpty()){
         tvSendComments.setTextColor(Color.parseColor("#333333"))
         tvSendComments.setBackgroundResource(R.drawable.item_background_basis_yellow)
       }else{
         tvSendComments.setTextColor(Color.parseColor("#999999"))
         tvSendComments.setBackgroundResource(R.drawable.item_send_background)
       }
     }
   })

    tvSendComments.setOnClickListener {
      // Any responseType other than 0, 1 or 2 makes the click do nothing.
      when(responseType){
        0 -> sendDynamicComments()
        1 -> replyComments()
        2 -> replyByComments()
      }
    }
  }

  private fun initData(){
    // A success with null data leaves the page unchanged.
    execute(memberService.circleDetails(foundId),object :BaseStringObserver<String>(){
      override fun onSuccess(data: String?, msg: String?) {
        if (data != null){
          bean = moshiJson().adapter(DynamicListBean::class.java).fromJson(data)
          setData(bean!!)
          setCommentsList(bean)
        }
      }

    })
  }

 private fun setData(bean : DynamicListBean){
    GlideApp.with(this)
      .load(bean.avatar)
      .centerCrop()
      .into(rivUserAvatar)

   tvUserName.text = bean.username
   tvUserContent.text = bean.content

   // pics is a comma-separated string, so "a.jpg,,b.jpg" splits to ["a.jpg", "", "b.jpg"]; empty
   // entries reach ImageAdapter as they are and are only filtered in checkImage.
   if(bean.pics != ""){
     var mAdapter = ImageAdapter(R.layout.item_image,bean.pics?.split(","))
     rvImage.adapter = mAdapter
     rvImage.layoutManager = FlexboxLayoutManager(this)
     mAdapter.setOnItemChildClickListener { adapter, view, position ->
       checkImage(bean.pics?.split(","), position)
     }

     // This manager replaces the one set above and stops the image grid scrolling vertically on
     // its own.
     rvImage.layoutManager = object : FlexboxLayoutManager(this@MemberFoundDynamicDetails){
       override fun canScrollVertically(): Boolean {
         return false
       }
     }
   }

   tvCreateTime.text = bean.createTime!!

   GlideApp.with(this)
     .load(if (bean.isStar) R.mipmap.my_give_like else R.mipmap.give_like)
     .centerCrop()
     .into(ivGiveLike)

   // Names are joined with each followed by "、", so users A and B give "A、B、". A null starUsers
   // leaves the label's previous text in place.
   var text = ""
   if (bean.starUsers != null) {
     bean.starUsers?.apply {
       for (item in bean.starUsers!!){
         text += item.username + "、"
       }
     }
    tvStarUserName.text = text
   }

    // The lambda reads isStar on the same object stored in bean, which giveLike and cancelGiveLike
    // update, so repeated taps alternate between the two requests.
    ivGiveLike.setOnClickListener{
      if(bean.isStar){
        cancelGiveLike()
      }else{
        giveLike()
      }
    }

   // The delete button appears only when the post's uid equals the logged-in user's id.
   if (bean.uid == AppConf.user?.id){
     tvDeleteFound.visibility = View.VISIBLE
     tvDeleteFound.setOnClickListener{
       deleteFound()
     }
   } else {
     tvDeleteFound.visibility = View.GONE
   }
 }

  private fun setCommentsList(bean: DynamicListBean?){
    // A new adapter is built on every reload, so the list keeps no state between loads.
    mAdapter = MemberFoundDetailsAdapter(R.layout.item_comments_list,bean?.commentList)
    rvConmments.adapter = mAdapter
    rvConmments.layoutManager = LinearLayoutManager(this)
    // previous keeps the old target so that a delete dialog can restore it when it closes.
    mAdapter?.setOnItemChildClickListener { adapter, view, position ->
      val previous = comBean
      comBean = adapter.data[position] as CommentListBean
      if (view.id == R.id.tvUserName){
        // Tapping your own name opens the delete dialog. Its one-shot dismiss listener puts back
        // the earlier comBean and then removes itself, so a pending reply target survives a
        // cancelled or finished delete. uid is turned into a string for the comparison.
        if ( comBean?.uid.toString() == AppConf.user?.id ){
          DIALOG?.setOnDismissListener {
            comBean = previous
            DIALOG?.setOnDismissListener(null)
          }
          showDialogDelete()
        }else{
          responseType = 1
          etUserComments.setHint("回复"+comBean?.username)
          showInputManager()
        }
      }
      // Tapping the replied-to name selects mode 2, which sends to the comment's toUserId.
      if (view.id == R.id.tvToUserName){
        responseType = 2
        etUserComments.setHint("回复"+comBean?.toUsername)
        showInputManager()
      }
    }
  }

  // Opens a full-screen preview of the non-empty image URLs. The start index counts non-empty
  // entries before the tapped position: pics ["a", "", "b"] with position 2 gives take(2) = ["a",
  // ""], count 1, so the preview opens on "b".
  private fun checkImage(pics: List<String>?, position: Int) {
    val srcList = ArrayList<UserViewInfo>()
    val picsList = ArrayList<String>()
    if (pics == null) {
      throw NullPointerException()
    }

    for(item in pics){
      if(item != ""){
        picsList.add(item)
      }
    }

    for (imgSrc in picsList) {
      // Each entry gets an empty Rect as its bounds.
      val bounds = Rect()
      val userInfo = UserViewInfo(imgSrc)
      userInfo.bounds = bounds
      srcList.add(userInfo)
    }
    GPreviewBuilder.from(this)
      .setData(srcList)
      .setCurrentIndex(pics.take(position).count { it != "" })
      .setSingleFling(true)
      .setType(GPreviewBuilder.IndicatorType.Number)
      .start()
  }

  private fun cancelGiveLike(){
    // The response body is the updated list of starring users as a JSON array; it replaces
    // bean.starUsers, and isStar becomes false so the next tap calls giveLike.
    execute(memberService.cancelStarMoments(bean?.id!!),object :BaseStringObserver<String>(){
      override fun onSuccess(data: String?, msg: String?) {
        GlideApp.with(this@MemberFoundDynamicDetails)
          .load(R.mipmap.give_like)
          .centerCrop()
          .into(ivGiveLike)

        bean?.apply {
          starUsers = moshiJson().adapter<MutableList<StarUsersBean>?>(
            Types.newParameterizedType(
              MutableList::class.java,
              StarUsersBean::class.java
            )
          ).fromJson(data)
        }

        bean?.isStar = false

        var text = ""
        // If the parsed list is null, the label keeps its old text.
        bean?.starUsers?.apply {
          for (item in bean?.starUsers!!){
            text += item.username + "、"
          }
          tvStarUserName.text = text
        }
      }

    })

  }

  // Mirrors cancelGiveLike: shows the liked icon, replaces starUsers from the response array and
  // sets isStar so the next tap cancels.
  private fun giveLike(){
    execute(memberService.giveLike(bean?.id!!),object :BaseStringObserver<String>(){
      override fun onSuccess(data: String?, msg: String?) {
        GlideApp.with(this@MemberFoundDynamicDetails)
          .load(R.mipmap.my_give_like)
          .centerCrop()
          .into(ivGiveLike)

        bean?.apply {
          starUsers = moshiJson().adapter<MutableList<StarUsersBean>?>(
            Types.newParameterizedType(
              MutableList::class.java,
              StarUsersBean::class.java
            )
          ).fromJson(data)
        }

        bean?.isStar = true

        var text = ""
        bean?.starUsers?.apply {
          for (item in bean?.starUsers!!){
            text += item.username + "、"
          }
          tvStarUserName.text = text
        }
      }
    })
  }

  // Comments on the post itself: fcmid carries the post id and no toUserId is sent.
  private fun sendDynamicComments(){
    var content = etUserComments.text.toString()
    content = content.trim()
    if(content.isEmpty()) return
    val maps = mutableMapOf<String,Any>()
    maps["content"] = content
    maps["fcmid"] = bean?.id!!

    execute(memberService.addMomentsComments(maps) ,object : BaseStringObserver<String>(){
      override fun onSuccess(data: String?, msg: String?) {
        sendSuccess()
        initData()
        responseType = 0
      }

      // After the base handling, the server's message is shown as a toast; the typed text stays in
      // the field.
      override fun onErr(code: Int?, message: String?) {
        super.onErr(code, message)
        ToastUtil.showToast(message)
      }
    })
  }

  private fun replyComments(){
    var content = etUserComments.text.toString()
    content = content.trim()
    if(content.isEmpty()) return
    val maps = mutableMapOf<String,Any>()
    maps["content"] = content
    maps["fcmid"] = bean?.id!!
    // Replies go to the tapped comment's author.
    maps["toUserId"] = comBean?.uid!!

    execute(memberService.addMomentsComments(maps) ,object : BaseStringObserver<String>(){
      override fun onSuccess(data: String?, msg: String?) {
        sendSuccess()
        initData()
        responseType = 0
      }

      override fun onErr(code: Int?, message: String?) {
        super.onErr(code, message)
        ToastUtil.showToast(message)
      }

    })
  }

  private fun replyByComments(){
    var content = etUserComments.text.toString()
    content = content.trim()
    if(content.isEmpty()) return
    val maps = mutableMapOf<String,Any>()
    maps["content"] = content
    maps["fcmid"] = bean?.id!!
    // Replies go to the user whom the tapped comment answered.
    maps["toUserId"] = comBean?.toUserId!!

    execute(memberService.addMomentsComments(maps) ,object : BaseStringObserver<String>(){
      override fun onSuccess(data: String?, msg: String?) {
        sendSuccess()
        initData()
        responseType = 0
      }

      override fun onErr(code: Int?, message: String?) {
        super.onErr(code, message)
        ToastUtil.showToast(message)
      }
    })
  }

  // Clearing the text makes the watcher reset the button style; the default hint comes back and
  // the keyboard closes.
  private fun sendSuccess(){
    etUserComments.setText("")
    etUserComments.setHint("评价一下")
    CommonUtil.colseKeyboard(this)
  }

  // show() comes first, and the layout and window attributes are applied to the dialog's window
  // afterwards. A null window leaves the dialog shown without this layout.
  private fun showDialogDelete() {
    DIALOG?.show()
    val window = DIALOG?.window
    DIALOG?.setCanceledOnTouchOutside(true)
    if (window == null) {
      return
    }
    window.setContentView(R.layout.comments_dialog_log)
    //设置窗口的大小及透明度
    window.setGravity(Gravity.CENTER)
    window.setWindowAnimations(R.style.anim_panel_up_from_bottom)
    window.setBackgroundDrawable(ColorDrawable(0))
    val lp = window.attributes
    lp.width = WindowManager.LayoutParams.MATCH_PARENT
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
    // The flags are replaced by dim-behind alone, and dimAmount 0.5 darkens the screen behind by
    // half.
    lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
    lp.dimAmount = 0.5F
    window.attributes = lp
    window.findViewById<AppCompatTextView>(R.id.tvCancel).setOnClickListener{
      DIALOG?.dismiss()
    }
    // Confirm deletes whatever comment comBean points to.
    window.findViewById<AppCompatTextView>(R.id.tvConfirmDelete).setOnClickListener{
      deleteComments()
    }
  }

  // Reuses the same dialog and layout for the post, overriding the message and the confirm action.
  // Because setContentView inflates the layout again on each show, this message does not carry
  // over into a later comment dialog.
  private fun deleteFound(){
    DIALOG?.show()
    val window = DIALOG?.window
    DIALOG?.setCanceledOnTouchOutside(true)
    if (window == null) {
      return
    }
    window.setContentView(R.layout.comments_dialog_log)
    //设置窗口的大小及透明度
    window.setGravity(Gravity.CENTER)
    window.setWindowAnimations(R.style.anim_panel_up_from_bottom)
    window.setBackgroundDrawable(ColorDrawable(0))
    val lp = window.attributes
    lp.width = WindowManager.LayoutParams.MATCH_PARENT
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
    lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
    lp.dimAmount = 0.5F
    window.attributes = lp
    window.findViewById<AppCompatTextView>(R.id.tvDialogContent).setText("确定删除这条动态？")
    window.findViewById<AppCompatTextView>(R.id.tvCancel).setOnClickListener{
      DIALOG?.dismiss()
    }
    window.findViewById<AppCompatTextView>(R.id.tvConfirmDelete).setOnClickListener{
      // Deletes by foundId, and on success closes the dialog and finishes the activity.
      execute(memberService.deleteFound(foundId),object :BaseStringObserver<String>(){
        override fun onSuccess(data: String?, msg: String?) {
          ToastUtil.showToast("操作成功")
          DIALOG?.dismiss()
          finish()
        }

        override fun onErr(code: Int?, message: String?) {
          super.onErr(code, message)
          ToastUtil.showToast(message)
        }

      })
    }
  }

  // Returns silently when no comment is selected. On success, dismissing fires the listener that
  // restores the previous comBean, and the mode and hint reset before the reload.
  private fun deleteComments () {
    if (comBean?.id == null) return
    execute(memberService.deleteComments(comBean?.id!!),object :BaseStringObserver<String>(){
      override fun onSuccess(data: String?, msg: String?) {
        DIALOG?.dismiss()
        responseType = 0
        etUserComments.setHint("评价一下")
        initData()
      }

      override fun onErr(code: Int?, message: String?) {
        super.onErr(code, message)
        ToastUtil.showToast(message)
      }

    })
  }

  // Focus is requested first so that the soft keyboard opens on the comment field; flags 0 asks
  // for no special behaviour.
  private fun showInputManager() {
    etUserComments.requestFocus()
    val inputManager: InputMethodManager =
        etUserComments.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.showSoftInput(etUserComments, 0)
  }
}
