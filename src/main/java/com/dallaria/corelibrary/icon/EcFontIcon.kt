/*
 * Registers iconfont.ttf with Iconify as a font descriptor that declares no Icon characters of its
 * own.
 */
package com.dallaria.corelibrary.icon

import com.joanzapata.iconify.Icon
import com.joanzapata.iconify.IconFontDescriptor

/**
 * 应用的字体图标（iconfont.ttf）；图标名以 "{icon-" 开头
 */
class EcFontIcon : IconFontDescriptor {
    override fun ttfFileName(): String = "iconfont.ttf"

    override fun characters(): Array<Icon> = arrayOf()
}
