/*
 * Request codes for starting the camera and the photo picker for a result.
 */
package com.dallaria.corelibrary.ui.camera

/**
 * 拍照与相册的请求码
 */
object RequestCodes {
    const val TAKE_PHOTO = 4
    const val PICK_PHOTO = 8
}
