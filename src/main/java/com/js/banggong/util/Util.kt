/*
 * Encodes a bitmap as PNG bytes. With needRecycle set, the bitmap is recycled afterwards and
 * cannot be used again.
 */
package com.js.banggong.util

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object Util {

    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) bmp.recycle()
        return output.toByteArray()
    }
}
