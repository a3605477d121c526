/*
 * Entry point for photo capture: start shows the camera-or-gallery choice dialog, and
 * createCropFile returns a Uri for a new time-named jpg under crop_image.
 */
package com.dallaria.corelibrary.ui.camera

import android.app.Activity
import android.net.Uri

import com.dallaria.corelibrary.utils.FileUtil

/**
 * 相机调用入口
 */
object AppCamera {
    /**
     * CreateCropFile
     *
     * @return Uri
     */
    fun createCropFile(): Uri{
        val imageFileName = FileUtil.getFileNameByTime("IMG", "jpg")
        return Uri.parse(FileUtil.createFile("crop_image", imageFileName).path)
    }

    /**
     * 开启相机
     *
     * @param activity Activity
     */
    fun start(activity: Activity) {
        CameraHandler(activity).beginCameraDialog()
    }
}
