/*
 * Requests a verification code by text message and resets the password for the forgot-password
 * screen. Both calls post a string map through Net with the attached context, so mContext must be
 * set before either runs or the !! throws. On success, both pass the server's info message, not
 * its data, back to the view.
 */
package com.js.banggong.ui.account.forgetPwd

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class ForgetPwdPresenter : ForgetPwdContract.Presenter() {
    override fun smsCode(mobile: String, event: String) {
        val map = HashMap<String, String>()
        map["mobile"] = mobile
        map["event"] = event
        Net.post(mContext!!, UrlUtils.send,map, object : Net.Callback {
            override fun onSuccess(data: Any?,info: String?) {
                mView?.onCodeSuccess(Convert.fromJson(JSON.toJSONString(info), object : TypeToken<String>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
                // A failed code request gives the view no message, unlike a failed reset.
                mView?.onError()
            }
        })
    }

    override fun resetpwd(mobile: String, code: String, password: String, re_password: String) {
        val map = HashMap<String, String>()
        map["mobile"] = mobile
        map["code"] = code
        map["password"] = password
        map["re_password"] = re_password
        Net.post(mContext!!, UrlUtils.resetpwd,map, object : Net.Callback {
            override fun onSuccess(data: Any?,info: String?) {
                mView?.onResetpwdSuccess(Convert.fromJson(JSON.toJSONString(info), object : TypeToken<String>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onFail("${apiException?.message}")
            }
        })
    }



}
