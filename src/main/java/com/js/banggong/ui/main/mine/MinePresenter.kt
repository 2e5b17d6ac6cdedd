/*
 * Presenter for the mine screen that posts two requests through Net and passes parsed results to
 * the attached view. User-center data is turned back into JSON with fastjson, then parsed by
 * Convert into a UserInfoBean. A part change reports the server's info message rather than its
 * data. Both requests need mContext set first, or the !! throws.
 */
package com.js.banggong.ui.main.mine

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.ui.account.login.UserInfoBean
import com.js.banggong.util.Convert

class MinePresenter : MineContract.Presenter() {


    override fun get_user_center() {
        val map = hashMapOf<String, Any>()
        Net.post(mContext!!, UrlUtils.get_user_center, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.apply {
                    onGet_user_centerSuccess(Convert.fromJson(JSON.toJSONString(data), object :
                        TypeToken<UserInfoBean>() {}.type))
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

    override fun change_part(part: String) {
        val map = hashMapOf<String, Any>()
        map["part"] = part
        Net.post(mContext!!, UrlUtils.change_part, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.apply {
                    // Here info, not data, is serialized and parsed back, so the view receives the
                    // server's message as a String.
                    onChangePartSuccess(Convert.fromJson(JSON.toJSONString(info), object :
                        TypeToken<String>() {}.type))
                }
            }

            override fun onError(apiException: Throwable?) {
                // The exception message goes to onFail; a null exception produces the string
                // "null" through Kotlin's nullable toString.
                mView?.onFail(apiException?.message.toString())
            }
        })
    }

}
