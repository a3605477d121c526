package com.dallaria.corelibrary.ui.camera

import android.net.Uri

/**
 * 相机uri 封装类
 */
class CameraImageBean {
    /**
     * 拍摄照片的保存路径
     */
    var mPath: Uri? = null

    /**
     * There is one shared holder, so each new photo Uri overwrites the previous one.
     */
    companion object {

        /**
         * 唯一实例
         *
         * @return ImagePath object
         */
        val instance = CameraImageBean()
    }
}
