/*
 * Builds form maps for the SMS-code and registration endpoints, posts them through Net with the
 * presenter's context, and forwards the results to the attached view if one exists. A failed code
 * request calls onError, while a failed registration calls onFail with a message, so only
 * registration failures produce a toast in RegisterActivity.
 */
package com.js.banggong.ui.account.register

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.ui.account.login.UserInfoBean
import com.js.banggong.util.Convert

class RegisterPresenter : RegisterContract.Presenter() {
    override fun smsCode(mobile: String, event: String) {
        val map = HashMap<String, String>()
        map["mobile"] = mobile
        map["event"] = event

        // Requires a context to have been set on the presenter; otherwise !! throws before any
        // request is made.
        Net.post(mContext!!, UrlUtils.send, map, object : Net.Callback {

            override fun onSuccess(data: Any?, info: String?) {
                // The server's info text is serialized with fastjson and parsed back as a String
                // for the view.
                getMView()?.onCodeSuccess(Convert.fromJson(JSON.toJSONString(info),object : TypeToken<String>(){}.type))
            }

            override fun onError(apiException: Throwable?) {
                getMView()?.onError()
            }
        })
    }

    override fun register(mobile: String, code: String, password: String, re_password: String, t: String) {
        val map = HashMap<String, String>()
        map["mobile"] = mobile
        map["code"] = code
        map["password"] = password
        map["re_password"] = re_password
        map["t"] = t
        Net.post(mContext!!, UrlUtils.register, map, object : Net.Callback {

            override fun onSuccess(data: Any?, info: String?) {
                // The data payload goes through a round trip: fastjson serializes it to JSON, then
                // Convert parses it into UserInfoBean using a Gson type token.
                getMView()?.onRegisterSuccess(Convert.fromJson(JSON.toJSONString(data),object : TypeToken<UserInfoBean>(){}.type))
            }

            override fun onError(apiException: Throwable?) {
                // If the exception or its message is null, the view receives the text "null".
                getMView()?.onFail(apiException?.message.toString())
            }
        })
    }

}
