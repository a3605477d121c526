/* Stand-in for Anko commons 0.10.x (not served): Context.alert and the yesButton/noButton helpers. */
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface

/** An alert with the message (and title, if given), filled by init; call show() on the result to display it. */
fun Context.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> {
    val builder = AndroidAlertBuilder(this)
    if (title != null) builder.setTitle(title)
    builder.setMessage(message)
    if (init != null) builder.init()
    return builder
}

/** Positive button labelled with the platform's "yes" text. */
fun AlertBuilder<*>.yesButton(handler: (dialog: DialogInterface) -> Unit) =
    positiveButton(ctx.getString(android.R.string.yes), handler)

/** Negative button labelled with the platform's "no" text. */
fun AlertBuilder<*>.noButton(handler: (dialog: DialogInterface) -> Unit) =
    negativeButton(ctx.getString(android.R.string.no), handler)
