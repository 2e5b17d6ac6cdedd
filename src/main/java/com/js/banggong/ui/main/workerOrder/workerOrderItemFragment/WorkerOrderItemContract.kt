/*
 * Contract for one order list page: the presenter loads orders for a status filter or agrees to
 * cancel an order, and reports back through the view callbacks.
 */
package com.js.banggong.ui.main.workerOrder.workerOrderItemFragment

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class WorkerOrderItemContract {
    interface View : BaseView {
        fun onget_order_listSuccess(list: List<WorkerOrderItemBean>)
        fun onagree_cancel_orderSuccess(info: String, position: Int)
    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun get_order_list(p: Int, order_status: Int)
        /**
         * position is passed in so it can be returned to onagree_cancel_orderSuccess with the
         * result.
         */
        abstract fun agree_cancel_order(id: Int, position: Int)
    }
}
