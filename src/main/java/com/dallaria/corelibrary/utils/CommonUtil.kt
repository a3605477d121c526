/*
 * Holds small helpers used across the app: click debouncing, screen and status-bar sizes, date
 * formatting, ID shortening, keyboard and status-bar control, task and process checks, clipboard
 * writes, file URIs, file size and cache deletion. Only isFastClick keeps state, and that state is
 * shared by every caller of this singleton. The screen-size and cache-deletion helpers read
 * AppConf.application, so it must be set before they are called. The other helpers work only on
 * the Context, Activity or value passed in.
 */
package com.dallaria.corelibrary.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.LogUtils
import com.dallaria.corelibrary.app.AppConf

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CommonUtil {
    /**
     * Shared by every caller, so a click on one view also throttles clicks on any other view
     * inside the window.
     */
    private var lastClickTime = 0L
    private var MIN_DELAY_TIME = 1000//设置默认延迟时间

    /**
     * 判断是否是快速点击
     *
     * @return
     */
    fun isFastClick(): Boolean {
        val curClickTime = System.currentTimeMillis()
        // Example: clicks at 5000 ms and then 5600 ms differ by 600, which is less than 1000, so
        // the second click is fast. The time is stored even for a fast click, so taps that keep
        // coming 600 ms apart all count as fast.
        val isClick = (curClickTime - lastClickTime) < MIN_DELAY_TIME
        lastClickTime = curClickTime
        return isClick
    }

    /**
     * 获取屏幕宽
     */
    fun getScreenWidth(): Int {
        val resources = AppConf.application.resources
        return resources.displayMetrics.widthPixels
    }

    /**
     * 获取屏幕高
     */
    fun getScreenHeight(): Int {
        val resources = AppConf.application.resources
        return resources.displayMetrics.heightPixels
    }

    /**
     * 生成随机编号
     */
    fun getUuidNo(): Int {
        // Math.random() is in [0, 1), so this is a Double in [1000000, 10000000). For example, 0.5
        // gives 5.5 * 1000000 = 5500000.0.
        val first = (Math.random() * (9) + 1) * 1000000
        // "MM" is the month and "SS" is the milliseconds, padded to at least two digits, so this
        // gives 4 or 5 characters.
        val last: String = SimpleDateFormat("MMSS").format(Date())
        // Takes the first four digits of the decimal text, so 5500000.0 becomes "5500". The value
        // is always below 10^7, so toString never uses exponent notation here.
        val stringFirst = first.toString().substring(0, 4)
        // The result has 8 or 9 digits, which fits in an Int. For example, "5500" + "03" + "457"
        // gives 550003457.
        return (stringFirst + last).toInt()
    }

    /**
     * 格式化时间
     */
    fun formatDate(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
    }

    /**
     * The Long is treated as epoch milliseconds by DateFormat.format(Object).
     */
    fun formatDate(date: Long?): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
    }

    /**
     * formatting is any SimpleDateFormat pattern; an invalid pattern makes the constructor throw
     * IllegalArgumentException.
     */
    fun formatDate(date: Date, formatting: String): String {
        return SimpleDateFormat(formatting).format(date)
    }

    fun formatDate(date: Long?, formatting: String): String {
        return SimpleDateFormat(formatting).format(date)
    }

    fun formatDate(date: String): String {
        // Splits on '-' and needs at least three parts. For example, "YYYY-05-12 14:30" gives
        // "05月12日 14:30": the first two characters of the third part are the day, and the rest is
        // appended as is. An empty string gives the "unlimited" text.
        if (date != "") {
            val enrollTime = date.split("-")
            return "${enrollTime[1]}月${enrollTime[2].substring(0, 2)}日${enrollTime[2].substring(2)}"
        }
        return "不限制"
    }

    fun formatDateTime(date: String): String {
        if (date != "") {
            // Keeps only the text before 'T', so "YYYY-05-12T08:30:00" gives "05月12日" with nothing
            // after the day. Input without a 'T' makes indexOf return -1, and substring then
            // throws.
            val substring = date.substring(0, date.indexOf("T"))
            val enrollTime = substring.split("-")
            return "${enrollTime[1]}月${
                enrollTime[2].substring(
                    0, 2
                )
            }日${enrollTime[2].substring(2)}"
        }
        return ""
    }

    @SuppressLint("SimpleDateFormat")
    fun formatData(date: String): String {
        //创建need_pattern对象用于解析传进来的时间字符串
        val sdf1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        //创建target_pattern对象用于描述我们希望解析的时间的格式
        val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var time1 = ""
        // The net effect is that an ISO-style "yyyy-MM-dd'T'HH:mm:ss" string is rewritten with a
        // space in place of 'T'. All the formatters use the default time zone.
        try {
            //首先用need_pattern解析传进来的时间字符串产生Date对象
            val parsed: Date = sdf1.parse(date)
            //用toString()方法处理Date对象，产生如下格式的时间字符串：
            //Wed Sep 10 08:30:23 EDT 2014
            val sdf: SimpleDateFormat = SimpleDateFormat(
                "EEE MMM dd HH:mm:ss zzz yyyy",
                Locale.US
            )
            // Date.toString always uses English day and month names, so the text is parsed back
            // with Locale.US.
            val datetime = sdf.parse(parsed.toString())
            //用target_pattern对象解析date对象产生我们最后想要得到的时间字符串
            time1 = sdf2.format(datetime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Stays "" when either parse throws ParseException.
        return time1
    }

    fun shortId(userId: Long): String {
        var strId = userId.toString()
        // Keeps the last six characters behind "...", so 12345678 becomes "...345678". Values of
        // six characters or fewer come back unchanged.
        if (strId.length > 6) {
            strId = "..." + strId.substring(strId.length - 6, strId.length)
        }
        return strId
    }

    fun shortId(userId: String): String {
        var strId = userId
        if (strId.length > 6) {
            strId = "..." + strId.substring(strId.length - 6, strId.length)
        }
        return strId
    }

    /**
     * 关闭软键盘
     *
     * @param activity 当前页面
     */
    fun colseKeyboard(activity: Activity?) {
        // Returns without doing anything when the activity or window is null, or the decor view
        // has not been created yet.
        val view: View = activity?.window?.peekDecorView() ?: return
        val inputmanger =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputmanger.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 打开软键盘
     *
     * @param context 上下文
     */
    fun showSoftInput(context: Context) {
        // Toggles the keyboard, so calling this while the keyboard is already shown hides it.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(
            0,
            InputMethodManager.HIDE_NOT_ALWAYS
        );
    }

    fun showSoftInput(context: Context, view: View) {
        // Same toggle as the one-argument version; the view is not used for focus.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(
            0,
            InputMethodManager.HIDE_NOT_ALWAYS
        );
    }

    fun hideSoftInput(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            view.windowToken,
            0
        );
    }

    /**
     * 隐藏软键盘
     *
     * @param activity 当前页面
     */
    fun hideSoftInput(activity: Activity) {
        // Uses the decor view's token, so the keyboard closes whichever view in the window has
        // focus.
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            activity.window.decorView.windowToken,
            0
        );
    }

    /**
     * 设置状态栏文字颜色 true 黑色
     */
    fun SetStatusBarTextColor(activity: AppCompatActivity, isDark: Boolean) {
        if (isDark) {
            // Assigning replaces every other system UI flag. Dark status-bar icons need API 23 or
            // higher.
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR //设置状态栏黑色字体
        } else {
            // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag, including the light status
            // bar flag.
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_VISIBLE //恢复状态栏白色字体
        }

    }

    fun getStateBar(context: Context): Int? {
        var result = 0;
        // 获得status_bar_height资源的ID
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height resource. The nullable return type
        // is never null here.
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            result = context.resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    fun getVersionCode(context: Context): String? {
        var version = ""
        val packetManager: PackageManager = context.packageManager
        try {
            val packInfo = packetManager.getPackageInfo(context.packageName, 0)
            // Returns versionName, despite the method name. The value stays "" if the package
            // lookup throws NameNotFoundException.
            version = packInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return version
    }

    fun setAndroidNativeLightStatusBar(activity: FragmentActivity, dark: Boolean) {
        val decorView = activity.window.decorView
        if (dark) {
            // Both branches set LAYOUT_FULLSCREEN, so content draws behind the status bar. Dark
            // adds dark icons, and light adds LAYOUT_STABLE instead.
            decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } else {
            decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
    }

    /**
     * 判断任务栈中是否有本应用的任务
     */
    fun getCurrentTask(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Returns true as soon as any listed task has this package as its base or top activity. On
        // API 21 and later, getRunningTasks lists only the caller's own tasks.
        val runningTaskInfo = manager.getRunningTasks(Int.MAX_VALUE)
        for (taskInfo in runningTaskInfo) {
            // 已创建实例
            if (taskInfo.baseActivity!!.packageName == context.getPackageName() || taskInfo
                    .topActivity!!.packageName == context.getPackageName()
            ) {
                return true
            }
        }
        return false
    }

    /**
     * 判断app是否在后台
     */
    fun isAppIsInBackground(context: Context): Boolean {
        var isInBackground = true
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // KITKAT_WATCH is API 20, so API 21 and later use the process list. The older path
        // inspects only the top task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            val runningProcesses = activityManager
                .runningAppProcesses
            for (processInfo in runningProcesses) {
                // isInBackground stays true unless a process with foreground importance includes
                // this package in its pkgList.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (activeProcess in processInfo.pkgList) {
                        if (activeProcess == context.packageName) {
                            isInBackground = false
                        }
                    }
                }
            }
        } else {
            val taskInfo: List<ActivityManager.RunningTaskInfo> =
                activityManager.getRunningTasks(1)
            val componentInfo: ComponentName = taskInfo[0].topActivity!!
            if (componentInfo.packageName == context.packageName) {
                isInBackground = false
            }
        }
        return isInBackground
    }

    /**
     * 复制到剪贴板
     */
    fun setClipboard(ctx: Context, str: String) {
        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("Label", str))
    }

    /**
     * Same write as setClipboard, but any exception is caught and reported as false.
     */
    fun copy(ctx: Context, copyStr: String): Boolean {
        return try {
            // 获取系统剪贴板
            val clipboard =
                ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", copyStr))
            true
        } catch (e: java.lang.Exception) {
            false
        }
    }

    fun paylerUri(context: Context, url: String): Uri? {
        var player_uri = 0
        var paylerUri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            player_uri = 1
        }

        if (player_uri == 1) {
            paylerUri = Uri.parse(url)
        } else {
            paylerUri = Uri.fromFile(File(url))
        }
        return paylerUri
    }

    fun getUri(context: Context, url: String): Uri? {
        val file = File(url)
        val uri: Uri
        uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileProvider". FileProvider throws
            // IllegalArgumentException if no provider with that authority is declared or the file
            // is outside its configured paths.
            FileProvider.getUriForFile(
                context,
                context.packageName.toString() + ".fileProvider",
                file
            ) // 兼容android7.0 使用共享文件的形式
        } else {
            Uri.fromFile(file)
        }
        return uri
    }

    /**
     * 获取指定文件大小
     *
     * @param file
     * @return
     * @throws Exception
     */
    @Throws(Exception::class)
    fun getFileSize(file: File): Long {
        val size: Long
        var fis: FileInputStream? = null
        if (file.exists()) {
            fis = FileInputStream(file)
            // available() counts the bytes readable without blocking; for a local file opened at
            // its start, that is its length.
            size = fis.available().toLong()
        } else {
            // A missing file is created empty and reported as 0 bytes. createNewFile throws
            // IOException if the parent directory does not exist.
            file.createNewFile()
            size = 0
            LogUtils.e("获取文件大小文件不存在!")
        }
        closeQuiet(fis)
        return size
    }

    private fun closeQuiet(closeable: Closeable?) {
        if (closeable == null) return
        try {
            closeable.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     *  删除文件夹
     *  传入文件夹名
     */
    fun deleteFilesByDirectory(directory: String) {
        // directory is resolved relative to the app's cache directory and may contain nested path
        // segments.
        val fullName = AppConf.application.cacheDir.path + "/" + directory
        val file = File(fullName)
        if (file.exists()) {
            // deleteRecursively removes a file, or a directory with its contents. Its false result is ignored.
            file.deleteRecursively()
        }
    }
}
