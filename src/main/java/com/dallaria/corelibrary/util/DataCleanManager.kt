/*
 * Measures and deletes the app's internal cache directory, and also its external cache directory
 * when external storage is mounted. getTotalCacheSize adds the two recursive sizes and formats the
 * total. clearAllCache deletes both trees depth-first.
 */
package com.dallaria.corelibrary.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

/**
 * 应用缓存的大小与清除（内部缓存目录和外部缓存目录）
 */
object DataCleanManager {

    @Throws(Exception::class)
    fun getTotalCacheSize(context: Context): String {
        var cacheSize = getFolderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += getFolderSize(context.externalCacheDir)
        }
        return getFormatSize(cacheSize.toDouble())
    }

    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    private fun deleteDir(dir: File?): Boolean {
        // Children are deleted first because File.delete fails on a non-empty directory. The first
        // child that fails to delete stops the walk and returns false.
        if (dir != null && dir.isDirectory) {
            dir.list()?.forEach { child ->
                if (!deleteDir(File(dir, child))) return false
            }
        }
        // The cache directory itself is deleted too, not only its contents.
        return dir?.delete() ?: false
    }

    private fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        // A plain file counts its length. A directory counts the sum of its children, and a
        // listing that returns null counts as 0.
        if (!file.isDirectory) return file.length()
        var size = 0L
        file.listFiles()?.forEach { size += getFolderSize(it) }
        return size
    }

    /**
     * For example, 1536 bytes is 1.5 kilobytes, which is below one megabyte, so the result is
     * 1.50KB. Anything below 1024 bytes is shown as 0K.
     */
    private fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return "0K"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            return BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            return BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        }
        return BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    }
}
