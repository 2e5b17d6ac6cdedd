/*
 * Sends the two deposit requests through Net.post and hands the results back to the attached view.
 * Each success payload is serialized to JSON with fastjson and then passed, together with a Gson
 * TypeToken type, to Convert.fromJson to build the bean. Any failure calls the view's onError. The
 * view is reached through mView?., so a reply that arrives while no view is attached is dropped.
 */
package com.js.banggong.ui.main.mine.deposit

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.ui.main.release.CreateTaskBean
import com.js.banggong.util.Convert

/**
* Describtion: 我的压金
*/

class DepositPresenter : DepositContract.Presenter() {


    override fun get_user_deposit() {
        val params = HashMap<String, Any>()
        // Sends an empty parameter map; mContext!! throws if no context is set when this is
        // called.
        Net.post(mContext!!, UrlUtils.get_user_deposit, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.onget_user_depositSuccess(Convert.fromJson(JSON.toJSONString(data),
                    object : TypeToken<DepositBean>() {}.type))

            }
            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })


    }
    override fun create_deposit(pay_type:String) {
        val params = HashMap<String, Any>()
        // pay_type is the popup choice as text, such as "1" or "2", and the resulting order is
        // delivered to the view through oncreate_taskSuccess.
        params.put("pay_type",pay_type)
        Net.post(mContext!!, UrlUtils.create_deposit, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.oncreate_taskSuccess(Convert.fromJson(JSON.toJSONString(data),
                    object : TypeToken<CreateTaskBean>() {}.type))

            }
            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })


    }
}
