/*
 * Handles a tap on the order detail's phone icon. If the order bean has a mobile number, it shows
 * a confirmation popup that dials that number on submit; otherwise it shows a short error toast.
 */
package com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.detail

import android.widget.ImageView
import com.js.banggong.util.utilcode.PhoneUtils
import com.js.banggong.util.utilcode.ToastUtils
import com.js.banggong.widget.XCallPhoneTipPopup
import com.lxj.xpopup.XPopup

class WorkOrderDetailCallClickListener(private val activity: WorkOrderDetailActivity) :
    (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        if (activity.workerOrderItemBean.mobile.isNotEmpty()) {
            XPopup.Builder(activity.mContext)
                .asCustom(XCallPhoneTipPopup(activity.mContext, "确定拨打电话吗？", activity.workerOrderItemBean.mobile, object :
                    XCallPhoneTipPopup.DialogDelegate {
                    override fun onSubmit() {
                        // The number is read from the activity again when submit is pressed, not
                        // captured when the popup opened.
                        PhoneUtils.dial(activity.workerOrderItemBean.mobile)
                    }

                    // Cancelling only closes the popup and nothing is dialled.
                    override fun onCancel() {
                    }
                }))
                .show()
        } else {
            ToastUtils.showShort("获取电话异常")
        }
    }
}
