/*
 * Registers iconfonts.ttf with Iconify as a second font descriptor, with an empty character list.
 */
package com.dallaria.corelibrary.icon

import com.joanzapata.iconify.Icon
import com.joanzapata.iconify.IconFontDescriptor

/**
 * 应用的第二套字体图标（iconfonts.ttf）
 */
class EcFontIcons : IconFontDescriptor {
    override fun ttfFileName(): String = "iconfonts.ttf"

    override fun characters(): Array<Icon> = arrayOf()
}
