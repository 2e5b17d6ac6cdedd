/*
 * Posts the logout request with an empty parameter map through Net.post. If a view is still
 * attached, it passes the result on as either a success message or an error.
 */
package com.js.banggong.ui.main.mine.setting

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class SettingPresenter : SettingContract.Presenter() {


    override fun logout() {
        val params = HashMap<String,Any>()

        Net.post(mContext!!, UrlUtils.logout, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    // info is serialized to a JSON string and parsed back as String, so done
                    // becomes "done" and returns to done.
                    val s = JSON.toJSONString(info)
                    val typeToken = object : TypeToken<String>() {}.type
                    mView?.onLogoutSuccess(Convert.fromJson<String>(s,typeToken))
                }
            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView?.onError()
                }
            }
        })

    }
}
