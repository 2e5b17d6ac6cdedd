/*
 * Sends the two invite-screen requests through Net.post and turns each successful payload into a
 * bean. fastjson writes the data object back to a JSON string, and Convert.fromJson then parses it
 * into the target type given by a Gson TypeToken. Results and errors reach the view only while
 * mView is non-null, so nothing is delivered once it is gone.
 */
package com.js.banggong.ui.main.mine.invite

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.ui.account.login.UserInfoBean
import com.js.banggong.util.Convert
import java.lang.reflect.Type

class InvitePresenter : InviteContract.Presenter() {
    /**
     * Posts an empty parameter map. mContext must be set, or the !! throws before any request is
     * made.
     */
    override fun get_user_data() {
        val map = HashMap<String, Any>()
        Net.post(mContext!!, UrlUtils.get_user_data, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    val json = JSON.toJSONString(data)//获取数据
                    val type: Type = object : TypeToken<UserInfoBean?>() {}.type
                    val bean = Convert.fromJson<UserInfoBean>(json, type)
                    mView!!.onGet_user_dataSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    override fun get_invitation_list(p: Int) {
        val map = HashMap<String, Any>()
        // Sends the activity's page counter as "p", which starts at 1 and rises by one for each
        // load-more.
        map["p"] = p
        Net.post(mContext!!, UrlUtils.get_invitation_list, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    val json = JSON.toJSONString(data)//获取数据
                    val type: Type = object : TypeToken<InviteBean?>() {}.type
                    val bean = Convert.fromJson<InviteBean>(json, type)
                    mView!!.onget_invitation_listSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

}
