/*
 * Posts the shop name and licence URL as form fields to UrlUtils.shop_auth through Net.post, using
 * the attached context. The server's info goes to onshop_authSuccess and failures go to onError; a
 * null mView receives neither.
 */
package com.js.banggong.ui.main.mine.shopRz

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class ShopRzPresenter : ShopRzContract.Presenter() {
    override fun shop_auth(shop_name: String, business_license: String) {
        val params = HashMap<String, String>()
        params["shop_name"] = shop_name
        params["business_license"] = business_license
        Net.post(mContext!!, UrlUtils.shop_auth, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // info is written to a JSON string by fastjson and read back as a String through
                // Convert.fromJson before it reaches the view.
                mView?.onshop_authSuccess(Convert.fromJson(JSON.toJSONString(info), object : TypeToken<String>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }
}
