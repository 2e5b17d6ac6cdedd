/*
 * Pairs the order-detail view's success callbacks with the presenter requests that produce them:
 * fetching an order by a string id, and agreeing to cancel an order by a numeric id.
 */
package com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.detail

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView
import com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.WorkerOrderItemBean

class WorkOrderDetailContract {
    interface View : BaseView {
        fun onget_order_infoSuccess(bean: WorkerOrderItemBean)
        fun onagree_cancel_orderSuccess(info: String)
    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun agree_cancel_order(id: Int)
        abstract fun get_order_info(id: String)
    }
}
