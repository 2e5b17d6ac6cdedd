/*
 * Sends form POST requests through OkGo and relays the outcome to a simple Callback. post flattens
 * the map into HttpParams, adds token when logged in plus device and version, and tags the request
 * with the caller's context. OkGoCallback parses the reply and shows error toasts; the anonymous
 * subclass then forwards data and msg to the Callback. A 401 ApiException while logged in logs out
 * and calls reLogin, and in that branch onComplete is never called.
 */
package com.js.banggong.net

import android.content.Context

import com.js.banggong.MyApplication
import com.js.banggong.R
import com.js.banggong.base.BaseBean
import com.js.banggong.util.LoginUtils
import com.js.banggong.util.PreferencesUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import java.io.File

object Net {

    /**
     * onStart and onComplete default to no-ops, so callers must implement only onSuccess and
     * onError.
     */
    interface Callback {
        fun onStart() {}

        fun onComplete() {}

        fun onSuccess(t: Any?, info: String?)

        fun onError(apiException: Throwable?)
    }


    fun post(activity: Context, url: String, map: Map<String, Any>, netCallback: Callback) {
        val params = HttpParams()
        for (entry in map.entries) {
            val key = entry.key
            val value = entry.value
            // Files are sent as file parts; every other value goes as its toString text, e.g. 5
            // becomes "5".
            when (value) {
                is File -> params.put(key, value)
                else -> params.put(key, value.toString())
            }
        }
        if (LoginUtils.isLogin()) {
            params.put("token", LoginUtils.token)
        }
        params.put("device", "android")
        // versionName comes from preferences; an empty string is sent if it was never stored.
        params.put("version", PreferencesUtils.getString(activity, "versionName", ""))

        // The caller's context is the OkGo tag, so requests can be cancelled by that tag.
        OkGo.post<BaseBean<Any>>(url)
                .tag(activity)
                .params(params)
                .execute(object : OkGoCallback<BaseBean<Any>>() {
                    override fun onSuccess(response: Response<BaseBean<Any>>) {
                        super.onSuccess(response)
                        // body() can be null when convertResponse returned null for an empty body,
                        // so data and msg then reach the Callback as null.
                        netCallback.onSuccess(response.body()?.data, response.body()?.msg)
                        netCallback.onComplete()
                    }

                    override fun onStart(request: Request<BaseBean<Any>, out Request<*, *>>) {
                        super.onStart(request)
                        netCallback.onStart()
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }

                    override fun onError(response: Response<BaseBean<Any>>) {
                        // super shows the error toast before the Callback hears of the failure.
                        super.onError(response)
                        netCallback.onError(response.exception)
                        if (response.exception is ApiException) {
                            when ((response.exception as ApiException).code) {
                                // On 401 onComplete is skipped; when not logged in nothing further
                                // happens.
                                401 -> {
                                    if (LoginUtils.isLogin()) {
                                        LoginUtils.logout()
                                        MyApplication.getInstance().reLogin()
                                    }
                                }
                                else -> {
                                    netCallback.onComplete()
                                }
                            }
                        } else {
                            netCallback.onComplete()
                        }
                    }
                })
    }

}
