/*
 * Base for presenters, holding an injected lifecycle provider and context, and a view T that must
 * be assigned before it is read.
 */
package com.dallaria.ktbaselibrary.persenter

import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.dallaria.ktbaselibrary.persenter.view.BaseView

import javax.inject.Inject

abstract class BasePresenter<T : BaseView> {

    @Inject
    lateinit var lifecycleProvider: LifecycleProvider<*>

    @Inject
    lateinit var context: Context

    lateinit var mView: T

}
