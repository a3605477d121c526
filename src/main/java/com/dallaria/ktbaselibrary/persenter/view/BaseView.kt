/*
 * Callbacks a presenter's view implements for loading state and error text.
 */
package com.dallaria.ktbaselibrary.persenter.view

interface BaseView {
    fun showLoading()
    fun hideLoading()
    fun onError(text: String)
}
