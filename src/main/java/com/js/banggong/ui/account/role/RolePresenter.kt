/*
 * Posts the chosen part and token to the change_part URL and reports the outcome to the attached
 * view.
 */
package com.js.banggong.ui.account.role

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class RolePresenter : RoleContract.Presenter() {
    override fun change_part(part: String, token: String) {
        val map: MutableMap<String, String> = HashMap()
        map["part"] = part
        map["token"] = token

        Net.post(
            mContext!!,
            UrlUtils.change_part,
            map,
            object : Net.Callback {
                override fun onSuccess(data: Any?, info: String?) {
                    // The info text, not data, goes on: fastjson serializes it, then Convert reads
                    // it back as a String.
                    mView?.onChangePartSuccess(
                        Convert.fromJson<String>(JSON.toJSONString(info),
                            object : TypeToken<String>() {}.type
                        )
                    )
                }

                override fun onError(apiException: Throwable?) {
                    // The exception message becomes the failure text.
                    mView?.onFail(apiException?.message.toString())
                }
            })
    }
}
