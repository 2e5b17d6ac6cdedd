/*
 * Posts the page number to the notice-list endpoint and passes the parsed list or an error to the
 * attached view.
 */
package com.js.banggong.ui.main.mine.message

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class MessagePresenter : MessageContract.Presenter() {
    override fun get_notice_list(p: Int) {
        val map = HashMap<String, Any>()
        map["p"] = p
        // mContext must be non-null here, or the !! throws before any request is made.
        Net.post(mContext!!, UrlUtils.get_notice_list, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                getMView()?.run {
                    // The untyped response is serialized back to JSON with fastjson, then parsed
                    // by Convert.fromJson using a Gson TypeToken for List<MessageBean>.
                    onget_notice_listSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<List<MessageBean>>() {}.type))
                }
            }

            override fun onError(apiException: Throwable?) {
                getMView()?.run {
                    onError()
                }
            }
        })
    }

}
