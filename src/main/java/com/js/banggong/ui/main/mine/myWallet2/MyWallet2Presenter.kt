/*
 * Fetches the wallet balance by posting an empty parameter map to the get_user_money endpoint,
 * then passes the result or the failure to the attached view.
 */
package com.js.banggong.ui.main.mine.myWallet2

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class MyWallet2Presenter: MyWallet2Contract.Presenter(){
    override fun get_user_money() {
        var map = HashMap<String, Any>()
        // The !! throws if the presenter has no context.
        Net.post(mContext!!,UrlUtils.get_user_money,map, object :
            Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The untyped response is turned back into JSON with fastjson and then parsed into
                // UserMoneyBean with a Gson TypeToken.
                mView?.onget_user_moneySuccess(Convert.fromJson( (JSON.toJSONString(data)),object:TypeToken<UserMoneyBean>(){}.type))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }

        })
    }
}
