/*
 * Copies bytes from files, asset streams and whole directory trees into destination files using
 * fixed-size buffered read/write loops, and reads a directory path from standard input.
 * copyDirToDir walks the source tree recursively and passes each plain file to copyfile, while
 * copyAssetToFile compares sizes first to skip a copy that looks already done.
 */
package com.dallaria.ktbaselibrary.utils.file

import android.content.Context
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Scanner

/**
 * Overwrites destFile; the finally closes both raw streams even if the loop throws, while the
 * flush runs only on a normal finish.
 */
fun copyfile(srcFile: File, destFile: File) {
    val fIn = FileInputStream(srcFile)
    val fOut = FileOutputStream(destFile)
    try {
    val inD = BufferedInputStream(fIn)
    val outD = BufferedOutputStream(fOut)
    val tempByte = ByteArray(1024)
    var read: Int;
    while (true) {
        read = inD.read(tempByte)
        if (read != -1) {
            outD.write(tempByte, 0, read)
        } else {
            break
        }
    }
    //已经到达输入流末尾，则直接关闭输入输出流
    outD.flush()
    } finally {
    fIn.close()
    fOut.close()
    }
}

/**
 * Also closes the caller's stream fis, so it cannot be reused after this call.
 */
fun copyAssetInputStream(fis: InputStream, destFile: File) {

    val fOut = FileOutputStream(destFile)
    try {
    val inD = BufferedInputStream(fis)
    val outD = BufferedOutputStream(fOut)

    val tempByte = ByteArray(1024)
    var read: Int
    while (true) {
        read = inD.read(tempByte)
        if (read != -1) {
            outD.write(tempByte, 0, read)
        } else {
            break
        }
    }
    //已经到达输入流末尾，则直接关闭输入输出流
    outD.flush()
    } finally {
    fis.close()
    fOut.close()
    }
}


fun copyAssetToFile(context: Context, assetsName: String, savePath: String, saveName: String) {

    val dir = File(savePath)
    if (!dir.exists()) {
        dir.mkdirs()
    }
    val file = File(dir, saveName)

    val am = context.resources.assets
    val fis = am.open(assetsName)


    // available() is taken as the asset's full length, so a 4096-byte asset and an existing
    // 4096-byte file count as already copied.
    if (file.exists() && fis.available().toLong() == file.length()) {
        fis.close()
        return
    } else {
        // deleteOnExit only schedules removal at JVM exit; the FileOutputStream below truncates
        // and rewrites the file now.
        file.deleteOnExit()
        val fOut = FileOutputStream(file)
        val inD = BufferedInputStream(fis)
        val outD = BufferedOutputStream(fOut)


        val tempByte = ByteArray(4096)
        var read: Int;
        while (true) {
            read = inD.read(tempByte)
            if (read != -1) {
                outD.write(tempByte, 0, read)
            } else {
                break
            }
        }
        //已经到达输入流末尾，则直接关闭输入输出流
        outD.flush()
        fis.close()
        fOut.close()
    }
}


fun copyDirToDir(srcFile: File, destFile: File) {
    srcFile.listFiles().forEach { src ->
        val dest = File(destFile.absolutePath, src.name)
        if (src.isFile) {
            println("${src.absolutePath}-->${dest.absolutePath}")

            copyfile(src, dest)
        } else {

            if (!dest.exists()) {
                //目标目录创建失败时停止复制
                val mkdir = dest.mkdir()

                // This return sits in the inline forEach, so it leaves copyDirToDir itself and
                // skips the remaining entries at this level.
                if (!mkdir) return

            }
            copyDirToDir(src, dest)
        }
    }
}


/**
 * Prompts repeatedly until the entered line names an existing directory, then returns that line
 * unchanged.
 */
fun getDir(msg: String): String {
//可以重复
    while (true) {

        val scan = Scanner(System.`in`)
        println(msg)

        val dir = scan.nextLine()
        dir.let {
            val f = File(it)
            if (f.isDirectory) {
                return dir
            }

        }
    }
}
