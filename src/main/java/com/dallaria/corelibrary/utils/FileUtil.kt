/*
 * Helpers for files on external storage, MIME lookup, asset fonts, and turning media Uris into
 * file paths. getTimeFormatName builds timestamped names for getFileNameByTime. createFileByTime
 * joins such a name with createDir, so saveBitmap can write a JPEG into a folder under the storage
 * root and then ask the media scanner to rescan DCIM. The Uri lookups query the MediaStore DATA
 * column through the caller's ContentResolver, while the scanner, the broadcast and the font code
 * use AppConf.application.
 */
package com.dallaria.corelibrary.utils

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.widget.TextView

import com.dallaria.corelibrary.app.AppConf

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtil {
    /**
     * Root of primary external storage, resolved once when the object initializes; createDir
     * builds every directory under it.
     */
    private val SDCARD_DIR = Environment.getExternalStorageDirectory().path //SDCard目录
    /**
     * Date pattern appended after the quoted prefix; its leading underscore separates the prefix
     * from the date.
     */
    private var TIME_FORMAT = "_yyyyMMdd_HHmmss"  // 时间的格式


    /**
     * Single quotes around the prefix make SimpleDateFormat copy it literally, so its letters are
     * not read as pattern symbols; prefix "IMG" gives a name shaped like IMG_yyyyMMdd_HHmmss,
     * filled with the current local time.
     */
    private fun getTimeFormatName(timeFormatHeader: String): String {
        val date = Date(System.currentTimeMillis())
        val TIME_FORMAT = "'" + timeFormatHeader + "'" + TIME_FORMAT
        val dateFormat = SimpleDateFormat(TIME_FORMAT, Locale.getDefault())
        return dateFormat.format(date)
    }

    /**
     * 按当前时间生成文件名
     *
     * @param timeFormatHeader 文件名前缀
     * @param extension 扩展名
     * @return 文件名
     */

    fun getFileNameByTime(timeFormatHeader: String, extension: String): String {
        // Only the name is built; no file or directory is touched.
        return "${this.getTimeFormatName(timeFormatHeader)}.$extension"
    }

    private fun createDir(sdcardDirName: String): File {
        // mkdirs also creates missing parents; the File is returned whether it already existed or
        // was just made.
        val dir = File("$SDCARD_DIR/$sdcardDirName/")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun createFile(sdcardDirName: String, fileName: String): File {
        // Ensures the directory exists, but the file itself is not created until something opens
        // it for writing.
        return File(createDir(sdcardDirName), fileName)
    }

    private fun createFileByTime(
        sdcardDirName: String,
        timeFormatHeader: String,
        extension: String
    ): File {
        return createFile(sdcardDirName, getFileNameByTime(timeFormatHeader, extension))
    }

    fun getMimeType(filePath: String): String? {
        // An empty or unknown extension makes the lookup return null.
        val extension = getExtension(filePath)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(
            extension
        )
    }

    fun getExtension(filePath: String): String {
        var suffix = ""
        val file = File(filePath)
        val name = file.name
        // Only the last dot in the final path segment counts, and idx > 0 skips names that start
        // with a dot: "dir.v2/photo.tar.gz" gives "gz", while ".nomedia" and "README" give an
        // empty string.
        val idx = name.lastIndexOf('.')
        if (idx > 0) {
            suffix = name.substring(idx + 1)
        }
        return suffix
    }

    fun saveBitmap(mBitmap: Bitmap, dir: String, compress: Int): File? {
        // Returns null without creating anything when external storage is not mounted for
        // read/write.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            return null
        }
        var outputStream: FileOutputStream? = null
        var bos: BufferedOutputStream? = null
        // Names the output DOWN_LOAD_yyyyMMdd_HHmmss.jpg inside SDCARD_DIR/dir, creating the
        // directory first.
        val file = createFileByTime(dir, "DOWN_LOAD", "jpg")
        try {
            outputStream = FileOutputStream(file)
            bos = BufferedOutputStream(outputStream)
            val quality = compress
            // compress goes straight through as the JPEG quality, which Bitmap.compress expects in
            // 0..100.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        } finally {
            // Runs on success and on the early return; flushing the buffered stream first pushes
            // its pending bytes into the file before the underlying stream closes.
            try {
                bos?.flush()
                bos?.close()
                outputStream?.flush()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Reached only after the file opened; the rescan targets the public DCIM directory.
        refreshDCIM()
        return file
    }


    /**
     * 刷新媒体库
     */
    private fun refreshDCIM() {
        // KitKat and later scan the DCIM path through MediaScannerConnection with no MIME types or
        // callback; older releases broadcast ACTION_MEDIA_MOUNTED for the whole external storage
        // root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val paths = arrayOfNulls<String>(1)
            paths[0] = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path
            MediaScannerConnection.scanFile(AppConf.application, paths, null, null)
        } else {
            val intent = Intent(Intent.ACTION_MEDIA_MOUNTED)
            val uri = Uri.parse("file://" + Environment.getExternalStorageDirectory())
            intent.data = uri
            AppConf.application.sendBroadcast(intent)
        }

    }

    fun setIconFont(path: String, textView: TextView) {
        // path is relative to the app's assets folder, e.g. "fonts/icons.ttf".
        val typeface = Typeface.createFromAsset(AppConf.application.assets, path)
        textView.typeface = typeface
    }

    // 由Uri获取文件的实际路径
    fun getRealFilePath(context: Context, uri: Uri?): String? {
        // A null Uri gives null. A Uri with no scheme or the file scheme returns its path. A
        // content Uri returns the first row's DATA column, or null if the row or column is
        // missing. Any other scheme returns null.
        if (null == uri) return null
        val scheme = uri.scheme
        var data: String? = null
        if (scheme == null)
            data = uri.path
        else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor = context.contentResolver.query(
                uri,
                arrayOf(MediaStore.Images.ImageColumns.DATA),
                null,
                null,
                null
            )
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return data
    }

    /**
     * Fixed directories computed once when the object initializes; each ends with a slash so a
     * file name can be appended directly.
     */
    val UPLOAD_PHOTO_DIR = Environment.getExternalStorageDirectory().path + "/a_upload_photos/"


    val WEB_CACHE_DIR = Environment.getExternalStorageDirectory().path + "/app_web_cache/"
    val CAMERA_PHOTO_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path + "/Camera/"

    // 由Uri字符串获取文件路径，失败时原样返回
    fun getRealPathFromUri(context: Context, path: String): String {
        return try {
            // Matches "content" or "file" anywhere in the string, not only as a scheme; any other
            // string is returned untouched.
            if (path.indexOf("content") >= 0 || path.indexOf("file") >= 0) {
                val imgs = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = context.contentResolver.query(Uri.parse(path), imgs, null, null, null)
                // A null cursor is turned into an exception so that the outer catch returns the
                // input unchanged, as it also does for a missing column or an empty result.
                if (cursor == null) {
                    throw NullPointerException()
                } else {
                    try {
                        val actual_image_column_index =
                            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        // The moveToFirst result is not checked; when there is no row, getString
                        // throws and the catch yields path.
                        cursor.moveToFirst()
                        val img_path = cursor.getString(actual_image_column_index)
                        return img_path
                    } finally {
                        cursor.close()
                    }
                }
            } else {
                path
            }
        } catch (e: Exception) {
            path
        }
    }

    // 获取相册的照片的路径
    fun getRealPathFromUri(context: Context, uri: Uri): String {
        // Unlike the String overload, nothing is caught: a null cursor raises NullPointerException
        // and a missing DATA column raises IllegalArgumentException to the caller; once a cursor
        // exists it is closed in every case.
        val imgs = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = context.contentResolver.query(uri, imgs, null, null, null)
        if (cursor == null) {
            throw NullPointerException()
        } else {
            try {
                val actual_image_column_index =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                cursor.moveToFirst()
                val img_path = cursor.getString(actual_image_column_index)
                return img_path
            } finally {
                cursor.close()
            }
        }
    }
}
