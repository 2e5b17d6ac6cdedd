/*
 * Sends each order-detail request through Net.post with a single "id" parameter and forwards the
 * outcome to the attached view. For order info, the response data is turned back into a JSON
 * string with fastjson and parsed into WorkerOrderItemBean through Convert. For cancel agreement,
 * the info message is what reaches the view, not the data. Any failure calls the view's generic
 * onError.
 */
package com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.detail

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.WorkerOrderItemBean
import com.js.banggong.util.Convert

class WorkOrderDetailPresenter : WorkOrderDetailContract.Presenter() {

    override fun get_order_info(id: String) {
        val map = HashMap<String, Any>()
        map["id"] = id
        // mContext must be set before either request runs, or the !! throws here.
        Net.post(mContext!!, UrlUtils.get_order_info, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // If mView is null when the response arrives, the parsed result is dropped.
                mView?.onget_order_infoSuccess(
                    Convert.fromJson(
                        JSON.toJSONString(data),
                        object : TypeToken<WorkerOrderItemBean>() {}.type
                    )
                )
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

    override fun agree_cancel_order(id:Int) {
        val map = HashMap<String, Any>()
        map["id"] = id
        Net.post(mContext!!, UrlUtils.agree_cancel_order, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.onagree_cancel_orderSuccess(
                    Convert.fromJson(
                        JSON.toJSONString(info),
                        object : TypeToken<String>() {}.type
                    )
                )
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }
}
