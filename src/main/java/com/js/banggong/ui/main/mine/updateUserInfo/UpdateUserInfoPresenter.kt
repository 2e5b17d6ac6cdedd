/*
 * Sends profile changes to the set_user_data endpoint as form fields. It reports the server's
 * message, or an error, back to the attached view, which may have detached in the meantime.
 */
package com.js.banggong.ui.main.mine.updateUserInfo

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

/**
 * describe：个人资料
 */
class UpdateUserInfoPresenter : UpdateUserInfoContract.Presenter() {
    override fun set_user_data(avatar: String, username: String, gender: String) {
        val map = HashMap<String, String>()
        map["avatar"] = avatar
        map["username"] = username
        map["gender"] = gender
        Net.post(getMContext()!!, UrlUtils.set_user_data, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The info message is serialised to a JSON string and parsed back as a String
                // before it is handed to the view.
                getMView()?.onset_user_dataSuccess(Convert.fromJson(JSON.toJSONString(info),object : TypeToken<String>(){}.type))
            }

            override fun onError(apiException: Throwable?) {
                // Any failure is passed to the view's onError without details.
                getMView()?.onError()
            }
        })
    }
}
