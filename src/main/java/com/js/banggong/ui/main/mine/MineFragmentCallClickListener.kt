/*
 * Click handler for a layout in the mine fragment that opens a confirm-call popup for the loaded
 * service phone number, or shows an error toast when none is present.
 */
package com.js.banggong.ui.main.mine

import android.widget.LinearLayout
import com.js.banggong.util.utilcode.ToastUtils
import com.js.banggong.widget.XCallPhoneTipPopup
import com.lxj.xpopup.XPopup

internal class MineFragmentCallClickListener(internal val fragment: MineFragment) : (LinearLayout) -> Unit {

    override fun invoke(layout: LinearLayout) {
        // An empty number skips the popup; the dial delegate is given this listener, which exposes
        // the fragment.
        if (fragment.userInfoBean.service_tel.isNotEmpty()) {
            XPopup.Builder(fragment.mContext).asCustom(XCallPhoneTipPopup(
                fragment.mContext,
                "确定拨打电话吗？",
                fragment.userInfoBean.service_tel, MineFragmentCallDialDelegate(this)
            )).show()
        } else {
            ToastUtils.showShort("获取电话异常")
        }
    }

}
