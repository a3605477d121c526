/*
 * Shows a dialog anchored at the bottom of the screen with cancel, take-photo and pick-image
 * buttons, and routes each button to a startActivityForResult call on the given activity.
 * beginCameraDialog must run first, because it shows the dialog and attaches onClick to the
 * buttons. For a photo, the target Uri is stored in the shared CameraImageBean.instance before the
 * camera starts, so the result handler can read it later. A picked image comes back under
 * RequestCodes.PICK_PHOTO instead.
 */
package com.dallaria.corelibrary.ui.camera

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.blankj.utilcode.util.FileUtils
import com.tencent.bugly.crashreport.CrashReport
import com.dallaria.corelibrary.R
import com.dallaria.corelibrary.utils.FileUtil

import java.io.File

/**
 * 拍照/选图对话框处理类
 */
class CameraHandler(private val activity: Activity) : View.OnClickListener {
    //消息对话框
    private val DIALOG: AlertDialog = AlertDialog.Builder(activity).create()

    /**
     * 按时间生成照片名称
     *
     * @return PhotoName
     */
    private val photoName: String
        get() = FileUtil.getFileNameByTime("IMG", "jpg")

    /**
     * Each CameraHandler owns one dialog, so calling this twice reuses the same DIALOG.
     */
    internal fun beginCameraDialog() {
        // 弹出对话框
        DIALOG.show()
        // The window is set up after show(), so the custom layout replaces the content that
        // AlertDialog installs when it is first shown.
        val window = DIALOG.window
        // 设置窗口的内容页面,dialog_camera_panel.xml文件中定义view内容
        if (window != null) {
            window.setContentView(R.layout.dialog_camera_panel)
            window.setGravity(Gravity.BOTTOM)
            // 添加动画
            window.setWindowAnimations(R.style.anim_panel_up_from_bottom)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT  //设置宽度
            // This assignment replaces all existing flags with FLAG_DIM_BEHIND alone, which is the
            // flag that makes dimAmount apply.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            lp.dimAmount = 0.5f //设置窗口背景变暗程度
            window.attributes = lp
            //取消
            window.findViewById<View>(R.id.photodialog_btn_cancel).setOnClickListener(this)
            //拍照
            window.findViewById<View>(R.id.photodialog_btn_take).setOnClickListener(this)
            //本地
            window.findViewById<View>(R.id.photodialog_btn_native).setOnClickListener(this)

        }

    }

    /**
     * Crash Optimize
     * Take photo.
     */
    private fun takePhoto() {
        try {
            // photoName builds a new time-based name on every read, so it is read once here and
            // reused.
            val name = photoName
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val photoFile = File(FileUtil.CAMERA_PHOTO_DIR, name)
            //针对Android7.0
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                val uri = Uri.fromFile(photoFile)
                CameraImageBean.instance.mPath = uri
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            } else {  //大于等于版本24
                // 通过媒体库插入记录得到content uri，再换算出真实文件路径
                val contentValues = ContentValues(1)
                contentValues.put(MediaStore.Images.Media.DATA, photoFile.path)
                val uri = activity.application.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
                val fileUri = Uri.fromFile(
                    FileUtils.getFileByPath(FileUtil.getRealFilePath(activity.application, uri))
                )
                CameraImageBean.instance.mPath = fileUri
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            }
            activity.startActivityForResult(intent, RequestCodes.TAKE_PHOTO)
        } catch (e: Exception) {

            // Any exception, such as no app that can handle the capture intent, is only reported,
            // no activity starts, and onClick still cancels the dialog.
            CrashReport.postCatchedException(e)
        }

    }

    /**
     * 从本地选择图片
     */
    private fun pickPhoto() {
        val intent = Intent()
        // Show only images, no videos or anything else
        intent.type = "image/*"
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks only for images that can be opened as a
        // stream, and the chooser lists each app that can supply one.
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // Always show the chooser (if there are multiple options available)
        activity.startActivityForResult(
            Intent.createChooser(intent, "选择获取图片的方式"),
            RequestCodes.PICK_PHOTO
        )
    }

    override fun onClick(v: View) {
        // Both action buttons start their activity first and then cancel the dialog; any other
        // view id does nothing.
        when (v.id) {
            R.id.photodialog_btn_cancel -> DIALOG.cancel()
            R.id.photodialog_btn_take -> {
                takePhoto()
                DIALOG.cancel()
            }
            R.id.photodialog_btn_native -> {
                pickPhoto()
                DIALOG.cancel()
            }
            else -> {
            }
        }
    }
}
