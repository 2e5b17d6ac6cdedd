/*
 * Sends a password change request with the old, new and repeated passwords and reports the result
 * to the attached view.
 */
package com.js.banggong.ui.main.mine.changePwd

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class ChangePwdPresenter : ChangePwdContract.Presenter() {

    override fun changepwd(old_password:String,new_password:String,re_password:String) {
        val map = hashMapOf<String, Any>()
        map["old_password"] = old_password
        map["new_password"] = new_password
        map["re_password"] = re_password

        // mContext must be set before this call, or the !! throws.
        Net.post(mContext!!, UrlUtils.changepwd, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.apply {
                    // The server's info message, not data, is serialized and parsed back as a
                    // String for the success toast.
                    onChangepwdSuccess(Convert.fromJson(JSON.toJSONString(info), object : TypeToken<String>() {}.type))
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }


}
