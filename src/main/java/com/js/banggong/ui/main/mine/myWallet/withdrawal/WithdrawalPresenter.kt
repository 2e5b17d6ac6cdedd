/*
 * Sends both withdrawal requests through Net.post with string form maps and passes each result to
 * the attached view. On success the payload is written to JSON with fastjson and read back through
 * Convert with a Gson type, giving a WithdrawalBean or a String. Any failure calls the view's
 * onError.
 */
package com.js.banggong.ui.main.mine.myWallet.withdrawal

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class WithdrawalPresenter : WithdrawalContract.Presenter() {
    override fun get_withdrawal(cate: String) {
        val map = mutableMapOf<String, String>()
        map["cate"] = cate

        // getMContext()!! throws if no context is available when the request starts.
        Net.post(getMContext()!!, UrlUtils.get_withdrawal, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The safe call skips delivery when no view is attached.
                getMView()?.onget_withdrawalSuccess(
                    Convert.fromJson<WithdrawalBean>(
                        JSON.toJSONString(data),
                        object : TypeToken<WithdrawalBean>() {}.type
                    )
                )
            }

            override fun onError(apiException: Throwable?) {
                getMView()?.onError()
            }
        })
    }

    override fun withdrawal(type: String, account_name: String, account_number: String, money: String, cate: String
    ) {
        val map = mutableMapOf<String, String>()
        map["type"] = type
        map["account_name"] = account_name
        map["account_number"] = account_number
        map["money"] = money
        map["cate"] = cate

        Net.post(getMContext()!!, UrlUtils.withdrawal, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // Converts the info message, not data, and data is dropped.
                getMView()?.onwithdrawalSuccess(
                    Convert.fromJson<String>(
                        JSON.toJSONString(info),
                        object : TypeToken<String>() {}.type
                    )
                )
            }

            override fun onError(apiException: Throwable?) {
                getMView()?.onError()
            }
        })
    }
}
