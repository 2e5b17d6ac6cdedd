package com.js.banggong.ui.main.mine

import com.js.banggong.util.utilcode.PhoneUtils
import com.js.banggong.widget.XCallPhoneTipPopup

/**
 * Confirm and cancel callbacks for the mine page's call popup. Cancel needs no action.
 */
class MineFragmentCallDialDelegate internal constructor(private val callClickListener: MineFragmentCallClickListener) :
    XCallPhoneTipPopup.DialogDelegate {
    // Dials the service number of the loaded user info
    override fun onSubmit() {
        // service_tel is read at tap time, not when the popup opened.
        PhoneUtils.dial(callClickListener.fragment.userInfoBean.service_tel)
    }

    override fun onCancel() {}
}
