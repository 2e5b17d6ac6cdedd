package com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail

import com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.WorkerOrderItemBean
import com.js.banggong.util.utilcode.PhoneUtils
import com.js.banggong.widget.XCallPhoneTipPopup

import java.util.concurrent.atomic.AtomicReference

class UserOrderDetailActivityItemChildClickListenerClosure2 internal constructor(private val bean: AtomicReference<WorkerOrderItemBean?>) : XCallPhoneTipPopup.DialogDelegate {
    override fun onSubmit() {
        //确定拨打电话
        PhoneUtils.dial((bean.get() as WorkerOrderItemBean).mobile)
    }

    override fun onCancel() {
    }

}
