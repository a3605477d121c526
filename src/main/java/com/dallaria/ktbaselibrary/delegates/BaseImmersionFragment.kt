/*
 * Inflates setLayout into rootView and calls initView once the view exists. Each time the fragment
 * becomes visible, either by resuming while shown or by being unhidden while resumed, it reapplies
 * the immersion bar. It loads data only the first time.
 */
package com.dallaria.ktbaselibrary.delegates

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle2.components.support.RxFragment

/**
 * 沉浸式状态栏的 Fragment 基类：onViewCreated 时 initView()，第一次可见时 loadData()，每次可见时 initImmersionBar()
 */
abstract class BaseImmersionFragment : RxFragment() {

    protected lateinit var mContext: Context
    protected lateinit var rootView: View
    /**
     * This flag belongs to the fragment instance, so loadData runs once for that instance even if
     * its view is recreated.
     */
    private var loaded = false

    abstract fun setLayout(): Int

    abstract fun initView()

    abstract fun loadData()

    abstract fun initImmersionBar()

    @Suppress("UNCHECKED_CAST")
    protected fun <T : View> fvbi(resId: Int): T {
        // rootView must already be inflated, so call this from initView or later. An id that is
        // not in the layout fails the cast.
        return rootView.findViewById<View>(resId) as T
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(setLayout(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) onVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments that are shown and hidden in one container get onHiddenChanged instead of
        // onResume, so this path is what makes a tab switch count as becoming visible.
        if (!hidden && isResumed) onVisible()
    }

    private fun onVisible() {
        initImmersionBar()
        // Only the first visible call loads data. Later calls only reapply the immersion bar.
        if (!loaded) {
            loaded = true
            loadData()
        }
    }
}
