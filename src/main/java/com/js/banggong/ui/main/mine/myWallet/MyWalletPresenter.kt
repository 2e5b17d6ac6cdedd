/*
 * Posts an empty parameter map to the user-data endpoint and passes the parsed UserInfoBean or an
 * error to the attached view.
 */
package com.js.banggong.ui.main.mine.myWallet

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.ui.account.login.UserInfoBean
import com.js.banggong.util.Convert

class MyWalletPresenter: MyWalletContract.Presenter() {
    override fun get_user_data() {
        val map = HashMap<String, Any>()
        Net.post(mContext!!, UrlUtils.get_user_data, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                getMView()?.run {
                    // The response is re-serialized with fastjson and parsed into a single
                    // UserInfoBean through Convert.fromJson and a Gson TypeToken.
                    onGet_user_dataSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<UserInfoBean>() {}.type))
                }
            }

            override fun onError(apiException: Throwable?) {
                // When getMView() returns null, the result is dropped and the view is never told.
                getMView()?.run {
                    onError()
                }
            }
        })
    }
}
