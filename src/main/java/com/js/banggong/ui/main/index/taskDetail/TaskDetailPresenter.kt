/*
 * Sends the task-detail and accept-order requests, each with the task id as its only "id"
 * parameter, and converts the replies for the attached view. Fetching details turns the reply data
 * into a TaskDetailBean. Accepting passes on the info message instead. Either failure calls the
 * view's onError.
 */
package com.js.banggong.ui.main.index.taskDetail

import android.content.Context
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert
import java.util.HashMap

class TaskDetailPresenter : TaskDetailContract.Presenter() {
    override fun order_receiving(id: String) {
        val params = HashMap<String, String>()
        params["id"] = id
        // mContext must be set before this is called, or the !! throws.
        Net.post(mContext!!, UrlUtils.order_receiving, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The result comes from info, not data. It is encoded as a JSON string literal and
                // parsed back with a String type, which hands the view the message text.
                mView?.onorder_receivingSuccess(
                    Convert.fromJson(
                        JSON.toJSONString(info),
                        object : TypeToken<String>() {}.type
                    )
                )
            }

            override fun onError(apiException: Throwable?) {
                // The safe call skips the callback when no view is attached.
                mView?.onError()
            }
        })
    }

    override fun get_task_info(id: String) {
        val params = HashMap<String, String>()
        params["id"] = id
        Net.post(mContext!!, UrlUtils.get_task_info, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The untyped data goes through JSON text, so its keys map onto TaskDetailBean's
                // fields of the same name.
                mView?.onGetTaskInfoSuccess(
                    Convert.fromJson(
                        JSON.toJSONString(data),
                        object : TypeToken<TaskDetailBean>() {}.type
                    )
                )
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }
}
