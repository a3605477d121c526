/* Stand-in for Anko commons 0.10.x (not served): the AlertBuilder interface and its android.app.AlertDialog implementation. */
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** Collects an alert's buttons; show() builds and shows the dialog. */
interface AlertBuilder<out D : DialogInterface> {
    val ctx: Context

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)

    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)

    fun show(): D
}

/** An AlertBuilder backed by android.app.AlertDialog.Builder; a button's handler runs when it is tapped, then the dialog closes. */
internal class AndroidAlertBuilder(override val ctx: Context) : AlertBuilder<DialogInterface> {
    private val builder = AlertDialog.Builder(ctx)

    fun setTitle(title: CharSequence) {
        builder.setTitle(title)
    }

    fun setMessage(message: CharSequence) {
        builder.setMessage(message)
    }

    override fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun show(): DialogInterface = builder.show()
}
