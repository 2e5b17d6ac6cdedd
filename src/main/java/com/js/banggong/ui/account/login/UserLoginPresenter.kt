/*
 * Posts the mobile number as the account field, with the password, to the login endpoint. The
 * success data payload is turned into a UserInfoBean by writing it to JSON with fastjson and
 * parsing that with Convert.
 */
package com.js.banggong.ui.account.login

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class UserLoginPresenter : UserLoginContract.Presenter() {
    override fun login(mobile: String, password: String) {
        val map = HashMap<String, String>()
        map["account"] = mobile
        map["password"] = password
        Net.post(mContext!!, UrlUtils.login,map, object : Net.Callback {
            override fun onSuccess(data: Any?,info: String?) {
                mView?.onLoginSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<UserInfoBean>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
                // When the exception or its message is null, the view receives the literal text
                // "null".
                mView?.onFail("${apiException?.message}")
            }
        })
    }



}
