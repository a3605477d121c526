/*
 * Receives RestClient's response body as a string, on the main thread.
 */
package com.dallaria.corelibrary.net.callback

interface ISuccess {
    fun onSuccess(response: String)
}
