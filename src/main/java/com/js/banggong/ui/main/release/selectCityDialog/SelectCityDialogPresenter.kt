/*
 * Fetches the child regions of an id by posting it to the district-code endpoint, then hands them
 * to the attached view with the level they were requested for. The response data is turned back
 * into JSON and parsed as a list of AreaBean; any error only calls the view's onError.
 */
package com.js.banggong.ui.main.release.selectCityDialog

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class SelectCityDialogPresenter : SelectCityDialogContract.Presenter() {

    override fun getRegionList(id: String, type: Int) {
        val params = HashMap<String, Any>()
        params["id"] = id
        // mContext must already be set, or the !! throws before any request is sent.
        Net.post(mContext!!, UrlUtils.get_district_code_list, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.run {
                    getRegionListSuccess(
                        Convert.fromJson(
                            JSON.toJSONString(data),
                            object : TypeToken<List<AreaBean>>() {}.type
                        ), type
                    )
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }
}
