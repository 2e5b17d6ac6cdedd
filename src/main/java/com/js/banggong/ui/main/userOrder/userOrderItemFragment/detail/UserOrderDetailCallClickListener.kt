/*
 * Handles a tap on the phone icon of the order detail screen. When the order's mobile is non-empty
 * it shows an XPopup confirmation, and the number is dialed only after the user confirms. An empty
 * mobile shows a short error toast instead.
 */
package com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail

import android.widget.ImageView

import com.js.banggong.util.utilcode.PhoneUtils
import com.js.banggong.util.utilcode.ToastUtils
import com.js.banggong.widget.XCallPhoneTipPopup
import com.lxj.xpopup.XPopup

/**
 * Implements the function type (ImageView) -> Unit, so an instance can be passed wherever a click
 * lambda for an ImageView is expected.
 */
internal class UserOrderDetailCallClickListener(val activity: UserOrderDetailActivity) : (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        // Reads the mobile from the activity's bean at tap time, so a bean replaced after loading
        // is used.
        if (activity.workerOrderItemBean.mobile.isNotEmpty()) {
            //弹出dialog
            XPopup.Builder(activity.mContext)
                .asCustom(
                    XCallPhoneTipPopup(
                        activity.mContext,
                        "确定拨打电话吗？",
                        activity.workerOrderItemBean.mobile,
                        object : XCallPhoneTipPopup.DialogDelegate {
                            override fun onSubmit() {
                                //给师傅打电话
                                PhoneUtils.dial(activity.workerOrderItemBean.mobile)
                            }

                            // Cancelling only closes the popup; nothing is dialed.
                            override fun onCancel() {}
                        }
                    )
                )
                .show()
        } else {
            ToastUtils.showShort("获取电话异常")
        }

    }


}
