/*
 * Pairs the detail screen's presenter and view. The presenter starts the order-info and cancel
 * requests, and the view receives each parsed result through its matching success callback.
 */
package com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView
import com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.WorkerOrderItemBean

class UserOrderDetailContract {
    abstract class Presenter : BasePresent<View>() {
        abstract fun get_user_order_info(id:String)
        abstract fun user_cancel_order( id: Int)
    }

    interface View : BaseView {
        fun onget_user_order_infoSuccess(bean: WorkerOrderItemBean)
        fun onuser_cancel_orderSuccess(info: String)
    }
}
