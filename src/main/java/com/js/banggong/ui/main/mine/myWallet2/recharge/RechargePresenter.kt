/*
 * Posts the amount and channel to the recharge endpoint and turns the reply into a CreateTaskBean
 * for the view. Failures are passed on to the view's onError.
 */
package com.js.banggong.ui.main.mine.myWallet2.recharge

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.ui.main.release.CreateTaskBean
import com.js.banggong.util.Convert

class RechargePresenter : RechargeContract.Presenter() {
    override fun submit_recharge(total_amount: String, pay_type: String) {
        val map = hashMapOf<String, String>()
        map["total_amount"] = total_amount
        map["pay_type"] = pay_type
        // mContext must already be set when this runs, or the !! throws before any request is
        // made.
        Net.post(mContext!!, UrlUtils.submit_recharge, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // data is serialised to JSON with fastjson and parsed back with Gson; mView?.
                // skips the callback if the view has been detached.
                mView?.onsubmit_rechargeSuccess(
                    Convert.fromJson<CreateTaskBean>(JSON.toJSONString(data), object :
                        TypeToken<CreateTaskBean>() {}.type)
                )
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

}
