/*
 * Sends the five completion fields as a parameter map to one of two endpoints. The two methods
 * differ only in URL and in which view callback they use. On success, the server's info message is
 * round-tripped through fastjson and Convert into a String and passed to the view. On failure the
 * view's onError runs. mContext must be set before either call.
 */
package com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail.completed

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class CompletedPresenter : CompletedContract.Presenter() {
    override fun user_confirm_order(id: String, desc: String, img: String, score: String, content: String) {
        // Each field is put under its own key whatever its value, so an empty img string is still
        // added to the map.
        val paramMap = HashMap<String, Any>()
        paramMap["id"] = id
        paramMap["desc"] = desc
        paramMap["img"] = img
        paramMap["score"] = score
        paramMap["content"] = content

        Net.post(mContext!!, UrlUtils.user_confirm_order, paramMap, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // A response that arrives after the view has detached is dropped.
                mView?.let { view ->
                    var result =
                        Convert.fromJson(
                            JSON.toJSONString(info),
                            object : TypeToken<String>() {}.type
                        ) as String
                    view.onuser_confirm_orderSuccess(result)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

    override fun confirm_order(
        id: String,
        desc: String,
        img: String,
        score: String,
        content: String
    ) {
        val paramMap = HashMap<String, Any>()
        paramMap["id"] = id
        paramMap["desc"] = desc
        paramMap["img"] = img
        paramMap["score"] = score
        paramMap["content"] = content

        // Posts the same map as user_confirm_order, but to confirm_order, and reports through
        // onconfirm_orderSuccess.
        Net.post(mContext!!, UrlUtils.confirm_order, paramMap, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.let { view ->
                    var result =
                        Convert.fromJson(
                            JSON.toJSONString(info),
                            object : TypeToken<String>() {}.type
                        ) as String
                    view.onconfirm_orderSuccess(result)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

}
