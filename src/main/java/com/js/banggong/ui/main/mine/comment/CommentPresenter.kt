/*
 * Posts p and part to the comment list endpoint and passes the parsed list, or the failure, to the
 * view when one is attached.
 */
package com.js.banggong.ui.main.mine.comment

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class CommentPresenter : CommentContract.Presenter() {
    override fun get_comment_list(p:Int,part:Int) {
        val map = HashMap<String, Any>()
        map["p"] = p
        map["part"] = part
        // mContext must be set before this call, or the !! throws.
        Net.post(mContext!!, UrlUtils.get_comment_list, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The data is turned back into JSON with fastjson, then parsed into a typed list
                // through a Gson TypeToken.
                mView?.onget_comment_listSuccess(
                    Convert.fromJson<List<CommentBean>>(
                        JSON.toJSONString(data),
                        object : TypeToken<List<CommentBean>>() {}.type
                    )
                )
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }
}
