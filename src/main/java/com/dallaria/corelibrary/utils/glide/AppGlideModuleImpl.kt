package com.dallaria.corelibrary.utils.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Glide 生成 GlideApp / GlideRequest 所需的模块
 */
@GlideModule
class AppGlideModuleImpl : AppGlideModule()
