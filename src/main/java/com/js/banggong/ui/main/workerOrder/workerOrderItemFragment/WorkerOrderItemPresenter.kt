/*
 * Turns the fragment's list and cancel requests into Net.post calls and passes parsed results back
 * to the attached view. Each callback checks mView first, so responses that arrive after the view
 * is detached are dropped. Both requests report failure through the same view onError.
 */
package com.js.banggong.ui.main.workerOrder.workerOrderItemFragment

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.js.banggong.net.Net
import com.js.banggong.net.UrlUtils
import com.js.banggong.util.Convert

class WorkerOrderItemPresenter : WorkerOrderItemContract.Presenter() {


	override fun get_order_list(p:Int,order_status: Int) {
		val map = HashMap<String,Any>()
		map["p"] = p
		map["order_status"] = order_status
		Net.post(mContext!!, UrlUtils.get_order_list, map, object : Net.Callback {
			override fun onSuccess(data: Any?, info: String?) {
				if (mView!=null){
					// The untyped response data is written back to JSON with fastjson, then parsed
					// into typed rows by Convert using a Gson TypeToken.
					val dataList = Convert.fromJson<List<WorkerOrderItemBean>>(JSON.toJSONString(data),object :
							TypeToken<List<WorkerOrderItemBean>>() {}.type)
					mView!!.onget_order_listSuccess(dataList)
				}
			}

			override fun onError(apiException: Throwable?) {
				if (null != mView) {
					mView!!.onError()
				}
			}
		})
	}



	override fun agree_cancel_order(id: Int,position:Int) {
		val map = HashMap<String,Any>()
		map["id"] = id
		Net.post(mContext!!, UrlUtils.agree_cancel_order, map, object : Net.Callback {
			override fun onSuccess(data: Any?, info: String?) {
				if (mView!=null){
					// The toast text is taken from info, not data; it is encoded as a JSON string
					// and parsed back into a String.
					val message = Convert.fromJson<String>(JSON.toJSONString(info),object :
							TypeToken<String>() {}.type)
					mView!!.onagree_cancel_orderSuccess(message,position)
				}
			}

			override fun onError(apiException: Throwable?) {
				if (null != mView) {
					// This failure goes to the same onError as list loads, which rolls back p only
					// while a load-more is in progress.
					mView!!.onError()
				}
			}
		})
	}


}
