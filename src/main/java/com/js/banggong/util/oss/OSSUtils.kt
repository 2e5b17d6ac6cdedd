/*
 * Uploads local files to an OSS bucket, taking the bucket, endpoint and access keys from system
 * properties when they are set. Both public methods feed one private routine. It picks a random
 * object key under the given folder, starts an asynchronous put, and posts progress, success and
 * failure to the main thread. The second method also passes a caller-chosen position back with the
 * success result. Each newInstance call builds a new client.
 */
package com.js.banggong.util.oss

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import java.io.File
import java.util.UUID

/**
 * 阿里云OSS上传：endpoint、bucket、AccessKey 取系统属性 banggong.oss.*（未设置时用默认值）
 */
class OSSUtils private constructor(context: Context) {

    private val bucket = System.getProperty("banggong.oss.bucket", "banggong")
    private val oss = OSSClient(
        context.applicationContext,
        System.getProperty("banggong.oss.endpoint", "https://oss-cn-hangzhou.aliyuncs.com"),
        OSSPlainTextAKSKCredentialProvider(
            System.getProperty("banggong.oss.accessKeyId", "YOUR_OSS_ACCESS_KEY_ID"),
            System.getProperty("banggong.oss.accessKeySecret", "YOUR_OSS_ACCESS_KEY_SECRET")
        ),
        ClientConfiguration().apply { isPathStyleAccessEnable = true }
    )
    private val mainHandler = Handler(Looper.getMainLooper())

    fun putObjectMethod(dir: String, localPath: String, callback: ProgressCallback<PutObjectRequest, PutObjectResult>) {
        putObject(dir, localPath, callback::onProgress, callback::onSuccess, callback::onFailure)
    }

    fun putObjectMethod2(dir: String, localPath: String, position: Int, callback: ProgressCallback2<PutObjectRequest, PutObjectResult>) {
        putObject(dir, localPath, callback::onProgress,
            { request, result, url -> callback.onSuccess2(request, result, url, position) }, callback::onFailure)
    }

    /** 上传本地文件到 "<dir>/<唯一文件名><扩展名>"，回调在主线程，成功时带上文件的访问地址 */
    private fun putObject(
        dir: String, localPath: String,
        progress: (PutObjectRequest, Long, Long) -> Unit,
        success: (PutObjectRequest, PutObjectResult, String) -> Unit,
        failure: (PutObjectRequest, ClientException?, ServiceException?) -> Unit
    ) {
        val extension = File(localPath).extension
        // The key is the folder, a dash-free random UUID of 32 hex digits, and the file's
        // extension. For example, dir avatar and a.jpg give avatar/, then those digits, then .jpg;
        // a file without an extension gets no dot.
        val key = "$dir/" + UUID.randomUUID().toString().replace("-", "") + if (extension.isEmpty()) "" else ".$extension"
        val request = PutObjectRequest(bucket, key, localPath)
        // Each callback is re-posted to the main looper, so callers can update views from it.
        request.setProgressCallback { req, currentSize, totalSize ->
            mainHandler.post { progress(req, currentSize, totalSize) }
        }
        oss.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                // The address is built from the bucket and key alone, with no signature, so it
                // opens only if the object can be read publicly.
                val url = oss.presignPublicObjectURL(bucket, key)
                mainHandler.post { success(request, result, url) }
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                mainHandler.post { failure(request, clientException, serviceException) }
            }
        })
    }

    companion object {
        fun newInstance(context: Context) = OSSUtils(context)
    }
}
