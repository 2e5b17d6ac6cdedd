/*
 * Defines the order page's requests: a list fetch by page number and status, and a cancel by id.
 * Each cancel carries a list position, and the cancel success callback takes a position too, so a
 * result can be tied to a row.
 */
package com.js.banggong.ui.main.userOrder.userOrderItemFragment

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView
import com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.WorkerOrderItemBean

class UserOrderItemContract {
    interface View : BaseView {
        fun onget_user_order_listSuccess(list: List<WorkerOrderItemBean>)
        fun onuser_cancel_orderSuccess(info: String,position:Int)
    }
    abstract class Presenter : BasePresent<View>() {
        abstract fun get_user_order_list(p: Int,order_status:Int)
        abstract fun user_cancel_order(id: Int,position:Int)
    }
}
