package com.dallaria.corelibrary.utils.call

/**
 * @Description    类的作用  公共回调
 */
interface IGlobalCallback<T> {
    /**
     * Receives one value of type T per call; the interface sets no rule on thread or how often it
     * is called.
     */
    fun executeCallback(args: T)
}
