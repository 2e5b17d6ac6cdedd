/*
 * Like ProgressCallback, except that the success call also carries the position given to
 * putObjectMethod2, so several uploads can share one callback.
 */
package com.js.banggong.util.oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException

interface ProgressCallback2<in Request, in Result> {
    fun onProgress(request: Request?, currentSize: Long, totalSize: Long)
    fun onSuccess2(request: Request?, result: Result?, url: String?, position: Int)
    fun onFailure(request: Request?, clientException: ClientException?, serviceException: ServiceException?)
}
