/*
 * Screen for managing message groups: it loads the group list from HomeService, shows it in a
 * RecyclerView, and lets the user add, rename, delete and drag-reorder groups. Every server change
 * goes through execute with a BaseStringObserver. Create, rename and delete all end by calling
 * initData again, which reparses the JSON and rebuilds the adapter and drag helper from scratch. A
 * single AlertDialog is made in onCreate and reused for both the add and the edit popup by
 * swapping its window content. Per-row delete buttons are revealed through the isShow flag on each
 * GroupListBean in listBean, and showDelegate reveals at most one row because it clears all flags
 * whenever any is set.
 */
package com.dallaria.modulehome.pages.main.message.group

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.wang.avi.AVLoadingIndicatorView
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulehome.R
import com.dallaria.modulehome.adapter.GroupListAdapter
import com.dallaria.modulehome.data.protocal.GroupListBean
import com.dallaria.modulehome.service.HomeService
import com.dallaria.modulehome.service.impl.HomeServiceImpl
import java.lang.reflect.ParameterizedType
import java.util.HashMap

/**
 * Registered with ARouter under this path so other modules can open it by path rather than by
 * class.
 */
@Route(path = "/home/module/create/group")
class GroupManagementDelegate : KtBaseActivity() {
    private var windows: Window? = null
    /**
     * The one dialog shared by the add and edit popups; it is created in onCreate, so addGroup and
     * editorGroupShowDialog must not run before that.
     */
    private var DIALOG: AlertDialog? = null
    /**
     * The parsed group list, replaced on each initData. The adapter is built on this same list, so
     * flipping isShow here changes the rows after notifyDataSetChanged.
     */
    internal var listBean: List<GroupListBean>? = null
    private var homeService: HomeService = HomeServiceImpl()

    internal var mAdapter: GroupListAdapter? = null
    /**
     * The helper currently attached to the RecyclerView, kept so the next itemDragAnd can detach
     * it before attaching a new one.
     */
    private var mItemTouchHelper: ItemTouchHelper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_module_group_management_delegate)
        initView()
        // Created before initData so the dialog exists by the time a row click can open the edit
        // popup.
        DIALOG = AlertDialog.Builder(this).create()
        windows = DIALOG?.window
        initData()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_create_group).setOnTopbarClickListenter(object :
            TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })
        findViewById<LinearLayoutCompat>(R.id.ll_wrap_add_grouping).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                addGroup()
            }
        })
    }

    /**
     * Fetches groups and rebuilds the list UI: it parses the JSON string into a new listBean,
     * wraps it in a new GroupListAdapter, and binds click handlers and drag support again. A null
     * data string leaves the old list and adapter in place.
     */
    private fun initData() {
        execute(
            homeService.getGroupList(),
            object : BaseStringObserver<String>() {
                override  fun onSuccess(data: String?, msg: String?) {
                    if (data != null) {
                        // Moshi needs the List<GroupListBean> type at runtime because generic type
                        // arguments are erased; this builds it.
                        val type: ParameterizedType = Types.newParameterizedType(
                            MutableList::class.java,
                            GroupListBean::class.java
                        )
                        val adapter: JsonAdapter<List<GroupListBean>> =
                            moshiJson().adapter(type)
                        listBean = adapter.fromJson(data)
                        // If fromJson yields null, mAdapter becomes null and the RecyclerView is
                        // given no adapter.
                        mAdapter = listBean?.let { GroupListAdapter(R.layout.item_group_list_name, it) }
                        findViewById<RecyclerView>(R.id.rl_group_list).layoutManager = LinearLayoutManager(this@GroupManagementDelegate)
                        findViewById<RecyclerView>(R.id.rl_group_list).adapter = mAdapter
                        // The delete text deletes the group and the icon toggles the delete
                        // reveal. A tap on the row body either hides revealed delete buttons or
                        // opens the rename popup, so the first tap while any row is revealed only
                        // closes it.
                        mAdapter?.setOnItemChildClickListener { adapter, view, i ->
                            val bean: GroupListBean = adapter.data[i] as GroupListBean
                            if (view.id == R.id.tv_group_delegate) {
                                deleteGroupName(bean)
                            }
                            if (view.id == R.id.iv_group_delegate) {
                                showDelegate(bean)
                            }
                            if (view.id == R.id.rl_group_wrap) {
                                if (showDel()) {
                                    closeDel()
                                } else {
                                    editorGroupShowDialog(bean)
                                }
                            }
                        }
                        // Runs after mAdapter is set, because the drag callback wraps whichever
                        // adapter is current at this moment.
                        itemDragAnd()
                    }
                }
            }
        )


    }

    /**
     * Adds drag-to-reorder to the new adapter, with iv_move_group as the drag handle, and sends
     * the new order to the server when a drag ends.
     */
    internal fun itemDragAnd() {
        val callback = ItemDragAndSwipeCallback(mAdapter)
        val itemTouchHelper = ItemTouchHelper(callback)
        // initData runs again after every create, rename or delete; detaching the previous helper
        // leaves only one ItemTouchHelper on the RecyclerView, instead of older helpers bound to
        // old adapters also handling touches.
        mItemTouchHelper?.attachToRecyclerView(null)
        mItemTouchHelper = itemTouchHelper
        itemTouchHelper.attachToRecyclerView(findViewById(R.id.rl_group_list))
        mAdapter?.enableDragItem(itemTouchHelper,
            R.id.iv_move_group,
            true)
        mAdapter?.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {

            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {

            }

            // By drag end the library has already moved the item within the adapter data, so the
            // list is read in its new order.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                val total: Int? = mAdapter?.data?.size
                val list: MutableList<HashMap<String, Any>> = mutableListOf()
                mAdapter?.data?.forEachIndexed { i, bean ->
                    val sortIndex = total?.minus(i)
                    val sortBean: HashMap<String, Any> = HashMap()
                    sortBean["id"] = bean.id
                    if (sortIndex != null) {
                        sortBean["sort"] =  sortIndex
                    }
                    list.add(sortBean)
                }
                // The whole list is sent, not just the moved item, so every group's sort value is
                // rewritten on each drop.
                setGroupSort(list)
            }
        })
    }

    /**
     * Shows the avi2 spinner while the order is saved and hides it on either outcome. The list is
     * not reloaded, since the adapter already shows the dropped order.
     */
    private fun setGroupSort(sortBean: List<HashMap<String, Any>>) {
        findViewById<AVLoadingIndicatorView>(R.id.avi2).visibility = View.VISIBLE
        findViewById<AVLoadingIndicatorView>(R.id.avi2).show()
        execute(homeService.setGroupSort(sortBean),object: BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                findViewById<AVLoadingIndicatorView>(R.id.avi2).hide()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
                findViewById<AVLoadingIndicatorView>(R.id.avi2).hide()
            }

        })
    }


    /**
     * If any row is already revealed, all are closed, this one included; otherwise only this row
     * is revealed.
     */
    internal fun showDelegate(bean: GroupListBean) {
        if (showDel()) {
            closeDel()
        } else {
            bean.isShow = true
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Opens the shared dialog as the add popup. show() comes first, and the window is then fetched
     * and its content replaced with item_group_dialog. The OK button reads et_input_name and
     * rejects an empty name before calling determine.
     */
    private fun addGroup() {
        DIALOG?.show()
        windows = DIALOG?.window
        DIALOG!!.setCanceledOnTouchOutside(true)
        windows?.let {
            it.setContentView(R.layout.item_group_dialog)
            it.setGravity(Gravity.CENTER)
            it.setWindowAnimations(R.style.anim_panel_up_from_bottom)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params: WindowManager.LayoutParams = it.getAttributes()
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Assigning flags replaces all window flags with FLAG_DIM_BEHIND alone, which together
            // with dimAmount 0.5 darkens the screen behind the popup by half.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            params.dimAmount = 0.5f
            it.setAttributes(params)
            it.findViewById<AppCompatTextView>(R.id.tvGroupContent)?.text = "新增分组"
            it .findViewById<AppCompatTextView>(R.id.tv_cancel)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    DIALOG?.dismiss()
                }
            })
            it.findViewById<AppCompatTextView>(R.id.tv_determine)?.setOnClickListener {
                val groupName: String  = windows?.findViewById<AppCompatEditText>(R.id.et_input_name)?.text.toString()
                if (groupName.isNullOrEmpty()) {
                    ToastUtil.showToast("请输入分组名称")
                    return@setOnClickListener
                }
                determine(groupName)
            }
        }
    }

    /**
     * Creates the group. On success the list is reloaded and the popup closed; on error the
     * message is toasted and the popup stays open for another try.
     */
    private fun determine(groupName: String) {
        execute(homeService.createGroupName(groupName),object: BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                initData()
                DIALOG?.dismiss()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }

    /**
     * True when any bean in listBean has its delete button revealed; false for a null or empty
     * list.
     */
    internal fun showDel(): Boolean {
        listBean?.let {
            it.forEach {
                if (it.isShow) return true
            }
        }
        return false
    }

    /**
     * Same popup setup as addGroup, but with the edit title and the field pre-filled with the
     * bean's current name. The OK handler keeps that bean so the rename targets its id.
     */
    internal fun editorGroupShowDialog(bean: GroupListBean) {
        DIALOG?.show()
        windows = DIALOG?.window
        DIALOG!!.setCanceledOnTouchOutside(true)
        windows?.let {
            it.setContentView(R.layout.item_group_dialog)
            it.setGravity(Gravity.CENTER)
            it.setWindowAnimations(R.style.anim_panel_up_from_bottom)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params: WindowManager.LayoutParams = it.getAttributes()
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            params.dimAmount = 0.5f
            it.setAttributes(params)
            it.findViewById<AppCompatTextView>(R.id.tvGroupContent)?.text = "修改分组"
            it .findViewById<AppCompatTextView>(R.id.tv_cancel)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    DIALOG?.dismiss()
                }
            })
            it.findViewById<AppCompatEditText>(R.id.et_input_name)?.setText(bean.name)
            it.findViewById<AppCompatTextView>(R.id.tv_determine)?.setOnClickListener(object :
                    View.OnClickListener {
                override fun onClick(it: View) {
                    val groupName: String  = windows?.findViewById<AppCompatEditText>(R.id.et_input_name)?.text.toString()
                    if (groupName.isNullOrEmpty()) {
                        ToastUtil.showToast("请输入分组名称")
                        return
                    }
                    editGroupName(bean, groupName)
                }

            })
        }
    }

    /**
     * Renames by id. Only success is handled here, by reloading the list and closing the popup.
     */
    private fun editGroupName(bean: GroupListBean, groupName: String) {
        execute(homeService.editorGroupName(bean.id,groupName),object: BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                initData()
                DIALOG?.dismiss()
            }
        })
    }

    /**
     * Clears every row's reveal flag and redraws the list.
     */
    internal fun closeDel() {
        listBean?.let {
            it.forEach {
                it.isShow = false
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Deletes by id with no confirmation step; on success the list reloads, and the fresh parse
     * resets all reveal flags.
     */
    internal fun deleteGroupName(bean: GroupListBean) {
        execute(homeService.delGroup(bean.id),object:BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("删除成功")
                initData()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }

        })
    }
}
