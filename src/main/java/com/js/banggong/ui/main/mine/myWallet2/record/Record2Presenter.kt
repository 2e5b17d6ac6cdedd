/*
 * Posts the requested page number and hands the parsed records back to the attached view, or
 * reports failure through the view's onError.
 */
package com.js.banggong.ui.main.mine.myWallet2.record

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class Record2Presenter : Record2Contract.Presenter() {

    override fun get_account_log_user(p: Int) {

        val map: HashMap<String, Any> = HashMap()
        map["p"] = p
        // mContext must be set before this call, or the non-null assertion throws.
        Net
            .post(mContext!!, UrlUtils.get_account_log_user, map, object : Net.Callback {
                override fun onSuccess(data: Any?, msg: String?) {
                    mView?.onget_account_log_userSuccess(
                        Convert.fromJson(
                            JSON.toJSONString(data),
                            object : TypeToken<List<Record2Bean>>() {}.type
                        )
                    )
                }

                override fun onError(apiException: Throwable?) {
                    mView?.onError()
                }
            })
    }

}
