/*
 * Default upload folder prefix; the trailing slash lets a file name be appended directly.
 */
package com.dallaria.ktbaselibrary.utils.aliOss

/**
 * 文件上传的目录
 */
object AliOssConfig {
    const val IMAGE_PATH = "image/"
}
