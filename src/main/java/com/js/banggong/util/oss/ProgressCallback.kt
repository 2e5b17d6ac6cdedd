/*
 * Receives upload progress, success with the object's address, or a client or service error.
 * putObjectMethod calls it on the main thread.
 */
package com.js.banggong.util.oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException

interface ProgressCallback<in Request, in Result> {
    fun onProgress(request: Request?, currentSize: Long, totalSize: Long)
    fun onSuccess(request: Request?, result: Result?, url: String?)
    fun onFailure(request: Request?, clientException: ClientException?, serviceException: ServiceException?)
}
