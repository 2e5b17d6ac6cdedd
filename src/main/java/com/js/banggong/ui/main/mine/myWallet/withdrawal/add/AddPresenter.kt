/*
 * Posts the account kind, name and number to the create_account URL and forwards the outcome to
 * the attached view: the response info on success, or onError on failure.
 */
package com.js.banggong.ui.main.mine.myWallet.withdrawal.add

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

/**
 * 功能：添加支付宝/银行卡
 */
class AddPresenter : AddContract.Presenter() {


    override fun create_account(
        type: String,
        account_name: String,
        account_number: String
    ) {
        val params: MutableMap<String, String> =
            HashMap()
        params["type"] = type
        params["account_name"] = account_name
        params["account_number"] = account_number


        // mContext must be set before this call, since !! throws otherwise. Both callbacks check
        // mView for null, so a detached view receives nothing.
        Net.post(
            mContext!!,
            UrlUtils.create_account,
            params,
            object : Net.Callback {

                override fun onSuccess(data: Any?, info: String?) {
                    // info is written out as JSON text and parsed back as a String before it is
                    // handed to the view.
                    mView?.oncreate_accountSuccess(Convert.fromJson<String>(
                        JSON.toJSONString(info),
                        object : TypeToken<String>() {}.type
                    ))
                }

                override fun onError(apiException: Throwable?) {
                    mView?.onError()
                }

            })
    }

}
