/*
 * Shows which of the device's contacts the server recognises and lets the user start a friend
 * request to one of them. On every resume, if READ_CONTACTS is already granted, upload reads the
 * numbers through PhoneUtil and sends them to homeService. It parses the returned JSON string into
 * CommunicationBean rows that replace the adapter's data. The adapter is a field, so it lives as
 * long as the fragment instance, and each new view is attached to it. A click on a row's child
 * view routes to the friend verification page with that row's id and username.
 */
package com.dallaria.modulehome.pages.main.message.communication

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.moshi.Types
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulehome.R
import com.dallaria.modulehome.adapter.CommunicationAdapter
import com.dallaria.modulehome.base.PhoneUtil
import com.dallaria.modulehome.data.protocal.CommunicationBean
import com.dallaria.modulehome.service.HomeService
import com.dallaria.modulehome.service.impl.HomeServiceImpl

/**
 * 手机通讯录：把通讯录里的号码交给服务端，列出其中已注册的用户，非好友可以加好友
 */
class HomeCommunicationFragment : Fragment() {

    companion object {
        fun getInstance(): Fragment = HomeCommunicationFragment()
    }

    private val homeService: HomeService = HomeServiceImpl()
    private val adapter = CommunicationAdapter(R.layout.item_communication, mutableListOf())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.home_module_communication, container, false)
        val list = view.findViewById<RecyclerView>(R.id.rv_communication_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // position indexes adapter.data directly, and the row's id is sent under the key
        // "account".
        adapter.setOnItemChildClickListener { _, _, position ->
            val bean = adapter.data[position]
            ARouter.getInstance().build("/home/module/send/friend/verifyType")
                .withString("account", bean.id)
                .withString("userName", bean.username)
                .navigation()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // The permission is only checked here, never requested; without it the list keeps whatever
        // it last showed.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // This runs on each resume, so coming back from the verification page uploads again
            // and refreshes the list.
            upload()
        }
    }

    private fun upload() {
        val phones = PhoneUtil(requireContext()).getPhone()
        // With no contacts, no request is made and the current list stays as it is.
        if (phones.isEmpty()) return
        // Contacts whose phone is null are dropped by mapNotNull, and the body is a map with the
        // single key "phones".
        execute(homeService.uploadFriendBook(hashMapOf("phones" to phones.mapNotNull { it.phone })), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                val type = Types.newParameterizedType(List::class.java, CommunicationBean::class.java)
                // A null data is parsed as "[]" and so clears the list; if fromJson yields null,
                // the list is left untouched.
                moshiJson().adapter<List<CommunicationBean>>(type).fromJson(data ?: "[]")?.let { adapter.replaceData(it) }
            }
        })
    }
}
