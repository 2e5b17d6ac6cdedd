/*
 * Popup delegate that dials the mobile of the bean given at construction when the user confirms.
 * Cancelling does nothing.
 */
package com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail

import com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.WorkerOrderItemBean
import com.js.banggong.util.utilcode.PhoneUtils
import com.js.banggong.widget.XCallPhoneTipPopup

class UserOrderDetailDialDelegate internal constructor(private val bean: WorkerOrderItemBean) : XCallPhoneTipPopup.DialogDelegate {
    override fun onSubmit() {
        //确定拨打电话
        PhoneUtils.dial(bean.mobile)
    }

    override fun onCancel() {
    }

}
