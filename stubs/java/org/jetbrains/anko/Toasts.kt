/* Stand-in for Anko commons 0.10.x (not served): Context.toast. */
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

/** Shows a short toast with the message and returns it. */
fun Context.toast(message: CharSequence): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
