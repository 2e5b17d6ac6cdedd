/*
 * Posts the order-detail and cancel-order requests through Net and hands the results to the
 * attached view. Each success path re-serializes the response with fastjson and parses it back
 * with Convert into the target type. Every failure calls the view's onError. Both calls need
 * mContext set before they run.
 */
package com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.WorkerOrderItemBean
import com.js.banggong.util.Convert

class UserOrderDetailPresenter:UserOrderDetailContract.Presenter() {
    override fun get_user_order_info(id:String) {
        val paramMap = HashMap<String, Any>()
        paramMap["id"] = id

        // mContext!! throws if the presenter has no context when the call is made.
        Net.post(mContext!!, UrlUtils.get_user_order_info, paramMap, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // If the view has detached before the response arrives, the result is dropped.
                mView?.let { view ->
                    var result =
                        Convert.fromJson(
                            JSON.toJSONString(data),
                            object : TypeToken<WorkerOrderItemBean>() {}.type
                        ) as WorkerOrderItemBean
                    view.onget_user_order_infoSuccess(result)
                }
            }

            override fun onError(apiException: Throwable?) {
               mView?.onError()
            }
        })
    }

    override fun user_cancel_order(id: Int) {
        val paramMap = HashMap<String, Any>()
        paramMap["id"] = id
        Net.post(mContext!!, UrlUtils.user_cancel_order, paramMap, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // Cancel reads the server's info message, not data. For example, info "ok" is
                // serialized to the JSON string "\"ok\"" and parsed back to ok.
                mView?.let { view ->
                    var result =
                        Convert.fromJson(
                            JSON.toJSONString(info),
                            object : TypeToken<String>() {}.type
                        ) as String
                    view.onuser_cancel_orderSuccess(result)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }
}
