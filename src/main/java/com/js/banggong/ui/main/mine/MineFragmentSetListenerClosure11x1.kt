package com.js.banggong.ui.main.mine

import com.js.banggong.util.utilcode.PhoneUtils
import com.js.banggong.widget.XCallPhoneTipPopup

class MineFragmentSetListenerClosure11x1 internal constructor(private val closure: MineFragmentSetListenerClosure11) :
    XCallPhoneTipPopup.DialogDelegate {
    // Dials the service number of the loaded user info
    override fun onSubmit() {
        PhoneUtils.dial(closure.fragment.userInfoBean.service_tel)
    }

    override fun onCancel() {}
}
