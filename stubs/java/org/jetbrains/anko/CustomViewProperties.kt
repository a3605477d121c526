/* Stand-in for Anko commons 0.10.x (not served): TextView.textColor and View.backgroundResource properties. */
package org.jetbrains.anko

import android.view.View
import android.widget.TextView

/** The text colour (ARGB). */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** Sets the background from a drawable resource; there is no getter, as in Anko. */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource has no getter")
    set(value) = setBackgroundResource(value)
