/*
 * Turns the fragment's list and cancel requests into parameter maps, posts them through Net and
 * reports results back to the attached view. Successful list data is serialized to JSON with
 * fastjson and then parsed into WorkerOrderItemBean objects. Any failure goes to the view's
 * onError. The view is reached with a safe call, so if mView is null when a response arrives, the
 * result is dropped.
 */
package com.js.banggong.ui.main.userOrder.userOrderItemFragment

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.WorkerOrderItemBean
import com.js.banggong.util.Convert

class UserOrderItemPresenter : UserOrderItemContract.Presenter() {
    override fun get_user_order_list(p: Int, order_status: Int) {
        val map: MutableMap<String, Any> = HashMap()
        map["p"] = p
        map["order_status"] = order_status
        // The !! means this throws if the presenter has no context when the request is made.
        Net.post(
            mContext!!,
            UrlUtils.get_user_order_list,
            map,
            object : Net.Callback {
                override fun onSuccess(data: Any?, info: String?) {
                    // Data arrives untyped. It is written back to JSON text and parsed as
                    // List<WorkerOrderItemBean> before being passed to the view.
                    mView?.onget_user_order_listSuccess(
                        Convert.fromJson(
                            JSON.toJSONString(data),
                            object : TypeToken<List<WorkerOrderItemBean>>() {}.type
                        )
                    )
                }

                override fun onError(apiException: Throwable?) {
                    mView?.onError()
                }
            })
    }

    override fun user_cancel_order(id: Int,position: Int) {
        val map: MutableMap<String, Any> = HashMap()
        map["id"] = id
        Net.post(
            mContext!!,
            UrlUtils.user_cancel_order,
            map,
            object : Net.Callback {
                override fun onSuccess(data: Any?, info: String?) {
                    // The server's info message, not data, is parsed into a String and returned
                    // with the original position for display.
                    mView?.onuser_cancel_orderSuccess(Convert.fromJson(
                            JSON.toJSONString(info),
                            object : TypeToken<String>() {}.type
                        ),position)
                }

                override fun onError(apiException: Throwable?) {
                    mView?.onError()
                }
            })
    }
}
