/*
 * Posts the real-name verification form to the user_auth endpoint and passes the result back to
 * the attached view.
 */
package com.js.banggong.ui.main.mine.userRz

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class UserRzPresenter : UserRzContract.Presenter() {
    override fun user_auth(
        real_name: String,
        idcard_num: String,
        idcard_front: String,
        idcard_back: String,
        hand_held_idcard: String
    ) {
        // Keys are the form field names the endpoint receives. The values are sent as given, with
        // no checks in this class.
        val params = HashMap<String, String>()
        params["real_name"] = real_name
        params["idcard_num"] = idcard_num
        params["idcard_front"] = idcard_front
        params["idcard_back"] = idcard_back
        params["hand_held_idcard"] = hand_held_idcard
        Net.post(mContext!!, UrlUtils.user_auth, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The server's info text goes to JSON text and is parsed back as a String, for
                // example ok becomes "ok" and then ok again. The data payload is ignored.
                mView?.onuser_authSuccess(Convert.fromJson<String>(JSON.toJSONString(info), object : TypeToken<String>() {}.type))
            }

            // Errors go to the view, which hides its dialog; the message in e is not shown.
            override fun onError(e: Throwable?) {
                mView?.onError()
            }
        })
    }
}
