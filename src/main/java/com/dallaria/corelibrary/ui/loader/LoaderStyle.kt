package com.dallaria.corelibrary.ui.loader

/**
 * 加载动画样式，名字即 com.wang.avi.indicators 下的类名
 */
enum class LoaderStyle {
    BallClipRotateMultipleIndicator
}
