/*
 * Sends the feedback text as the single form field content to UrlUtils.about through Net.post. The
 * server's info string goes through fastjson and Convert.fromJson as a String to onAboutSuccess;
 * errors go to onError, and nothing is delivered while mView is null.
 */
package com.js.banggong.ui.main.mine.suggest

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class SuggestPresenter : SuggestContract.Presenter() {
    override fun about(content: String) {
        val params = HashMap<String, String>()
        params["content"] = content
        Net.post(mContext!!, UrlUtils.about, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.onAboutSuccess(Convert.fromJson(JSON.toJSONString(info), object : TypeToken<String>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }
}
