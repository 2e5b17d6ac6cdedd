/*
 * Posts the page number as "p" to the account-log endpoint and turns the response into a
 * List<RecordBean> for the view. The untyped response data is written to JSON with fastjson, then
 * parsed with Convert using a Gson TypeToken. Failures call the view's onError instead. Both
 * callbacks do nothing when no view is attached.
 */
package com.js.banggong.ui.main.mine.myWallet.record

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class RecordPresenter : RecordContract.Presenter() {
    override fun get_account_log(p: Int) {
        val map = HashMap<String, Any>()
        map["p"] = p
        Net.post(mContext!!, UrlUtils.get_account_log, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                val view = mView
                if (view != null) {
                    // The data arrives as an untyped object, so it is turned back into JSON text
                    // before being parsed into the typed list.
                    val jsonString = JSON.toJSONString(data)
                    val type = object : TypeToken<List<RecordBean>>() {}.type
                    view.onget_account_logSuccess(
                        Convert.fromJson<List<RecordBean>>(
                            jsonString,
                            type
                        )
                    )

                }
            }
            override fun onError(apiException: Throwable?) {
                mView?.apply {
                    onError()
                }
            }

        })
    }

}
