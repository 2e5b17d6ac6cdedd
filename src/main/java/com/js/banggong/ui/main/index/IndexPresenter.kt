/*
 * Loads three lists for the index screen: banners by type, tasks by p, type and city, and the type
 * list with no parameters. Each method puts its arguments into a map and posts it to its UrlUtils
 * endpoint through Net.post. On success, the untyped data is turned back into JSON text and parsed
 * into a typed list, which is handed to the matching view callback. Any failure from any of the
 * three goes to the same onError, so the view cannot tell which request failed.
 */
package com.js.banggong.ui.main.index

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class IndexPresenter : IndexContract.Presenter() {

    override fun get_banner_list(type: String) {
        val params = HashMap<String, Any>()
        params["type"] = type

        // getMContext()!! throws if no context is set when the call is made; the callbacks use
        // mView?, so a result that arrives with no view attached is dropped.
        Net.post(getMContext()!!, UrlUtils.get_banner_list, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // data arrives already parsed but untyped, so fastjson writes it back to a string.
                // The anonymous TypeToken then keeps the BannerBean element type for Convert,
                // which type erasure would otherwise lose.
                mView?.onBannerSuccess(Convert.fromJson<MutableList<BannerBean>>(JSON.toJSONString(data), object :
                    TypeToken<List<BannerBean>?>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }


    override fun get_task_list(p: Int, type: String, city: String) {
        val params = HashMap<String, Any>()
        params["type"] = type
        // p goes in as an Int while the other two values are strings.
        params["p"] = p
        params["city"] = city

        Net.post(getMContext()!!, UrlUtils.get_task_list, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.onTaskSuccess(Convert.fromJson<MutableList<TaskBean>>(JSON.toJSONString(data), object :
                    TypeToken<List<TaskBean>?>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }


    /**
     * The request is still posted, with an empty parameter map.
     */
    override fun get_type_list() {
        val params = HashMap<String, Any>()

        Net.post(getMContext()!!, UrlUtils.get_type_list, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.onTypeSuccess(Convert.fromJson<MutableList<TextBean>>(JSON.toJSONString(data), object :
                    TypeToken<List<TextBean>?>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

}
