/*
 * Base fragment that inflates the layout id from setLayout and keeps the host activity and context
 * from onAttach. It adds typed view lookup, activity launch helpers and a UI-thread runner that
 * does nothing once the host is gone. rootView exists only after onCreateView, so fvbi must not be
 * called before then.
 */
package com.dallaria.ktbaselibrary.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle2.components.support.RxFragment
import com.dallaria.ktbaselibrary.delegates.BaseActivity

abstract class KtBaseFragment : RxFragment() {
    protected var mContext: Context? = null
    var mActivity: Activity? = null
        protected set
    protected lateinit var rootView: View
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = activity
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(setLayout(), container, false)
        return rootView
    }

    protected abstract fun initData()
    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the result is used,
     * not here.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <T : View> fvbi(resId: Int): T {
        return rootView.findViewById<View>(resId) as T
    }

    protected fun toClass(context: Context, clazz: Class<out BaseActivity>) {
        toClass(context, clazz, null)
    }

    protected fun toClass(
        context: Context,
        clazz: Class<out BaseActivity>,
        bundle: Bundle?
    ) {
        val intent = Intent(context, clazz)
        if (bundle != null) intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * Starts the activity through the host activity, so the result arrives in the activity's
     * onActivityResult. A detached fragment throws NullPointerException.
     */
    protected fun toClass(
        context: Context,
        clazz: Class<out BaseActivity>,
        bundle: Bundle,
        requestCode: Int
    ) {
        val intent = Intent(context, clazz)
        intent.putExtras(bundle)
        if (activity == null)
            throw NullPointerException()
        else activity!!.startActivityForResult(intent, requestCode)
    }

    protected abstract fun setLayout(): Int
    protected fun runOnUiThread(r: Runnable) {
        // Silently drops r when the fragment is detached or the host is finishing.
        if (mActivity != null && !mActivity!!.isFinishing) {
            mActivity!!.runOnUiThread(r)
        }
    }

}
