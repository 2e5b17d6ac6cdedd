/*
 * Shows a centered confirmation popup with a message and a phone number, and reports the user's
 * choice through DialogDelegate. Both buttons dismiss the popup first and then call the delegate.
 */
package com.js.banggong.widget

import android.content.Context
import android.widget.TextView
import com.js.banggong.R
import com.lxj.xpopup.core.CenterPopupView

class XCallPhoneTipPopup(
    context: Context, var tip: String,
    var phoneNum: String, var delegate: DialogDelegate
) :
    CenterPopupView(context) {

    interface DialogDelegate {
        fun onSubmit()

        fun onCancel()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.lay_popup_call_phone
    }


    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tv_content).text = tip
        findViewById<TextView>(R.id.tv_phone).text = phoneNum

        // The number is only displayed, and onSubmit receives nothing, so the caller must keep
        // phoneNum itself.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            delegate.onSubmit()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            delegate.onCancel()
        }
    }
}
