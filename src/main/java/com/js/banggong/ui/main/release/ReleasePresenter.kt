/*
 * Sends the release screen's requests to the server and hands the parsed results back to the view.
 * Each method fills a string map, posts it with Net.post to a UrlUtils endpoint, then turns the
 * untyped response back into JSON with fastjson and parses it with Gson into beans for the
 * matching view callback. Every failure goes to the view's single onError. mContext must be set
 * before any call because it is unwrapped with !!, while a missing view just drops the result.
 */
package com.js.banggong.ui.main.release

import android.content.Context
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.ui.main.index.BannerBean
import com.js.banggong.ui.main.index.TextBean
import com.js.banggong.util.Convert

class ReleasePresenter : ReleaseContract.Presenter() {

    override fun get_banner_list(type: String) {
        val param = HashMap<String, String>()
        param["type"] = type
            Net.post(mContext!!, UrlUtils.get_banner_list, param, object : Net.Callback {
                override fun onSuccess(data: Any?, msg: String?) {
                    // The response arrives loosely typed, so it is written back to JSON and
                    // re-read as List<BannerBean>; the anonymous TypeToken subclass keeps the
                    // generic element type that erasure would lose.
                    mView?.onBannerSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<List<BannerBean>>() {}.type))
                }

                override fun onError(throwable: Throwable?) {
                    mView?.onError()
                }
            })

    }

    override fun get_type_list() {
        val param = HashMap<String, String>()
            // The map stays empty, so no fields are sent for the type list.
            Net.post(mContext!!, UrlUtils.get_type_list, param, object : Net.Callback {
                override fun onSuccess(data: Any?, msg: String?) {
                    mView?.onTypeSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<List<TextBean>>() {}.type))
                }

                override fun onError(throwable: Throwable?) {
                    mView?.onError()
                }
            })

    }

    /**
     * Each argument is sent unchanged under a key equal to its parameter name, so amounts and
     * times must already be strings in the server's format; nothing is checked here.
     */
    override fun create_task(task_name: String, task_desc: String, type_id: String, total_amount: String, start_time: String, end_time: String, location: String, address: String, remark: String, img: String,pay_type:String,city:String) {
        val param = HashMap<String, String>()

        param["task_name"] = task_name

        param["task_desc"] = task_desc

        param["type_id"] = type_id

        param["total_amount"] = total_amount

        param["start_time"] = start_time

        param["end_time"] = end_time

        param["location"] = location

        param["address"] = address

        param["remark"] = remark

        param["img"] = img

        param["pay_type"] = pay_type

        param["city"] = city
        Net.post(mContext!!, UrlUtils.create_task, param, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {
                mView?.oncreate_taskSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<CreateTaskBean>() {}.type))
            }

            override fun onError(throwable: Throwable?) {
                mView?.onError()
            }
        })
    }

    override fun pay_order(is_wechat_applet: String, pay_type: String) {
        val param = HashMap<String, String>()

        param["is_wechat_applet"] = is_wechat_applet

        param["pay_type"] = pay_type
        Net.post(mContext!!, UrlUtils.pay_order, param, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {
                // The payment reply is parsed into the same CreateTaskBean type that create_task
                // uses.
                mView?.onpay_orderSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<CreateTaskBean>() {}.type))
            }

            override fun onError(throwable: Throwable?) {
                mView?.onError()
            }
        })
    }


}
