/*
 * Shows a centered confirmation popup whose message and confirm-button label come from the
 * constructor. Each button dismisses the popup and then calls the matching DialogDelegate method.
 * The label set on tv_confirm does not affect which callback that button fires.
 */
package com.js.banggong.widget

import android.content.Context
import android.widget.TextView
import com.js.banggong.R
import com.lxj.xpopup.core.CenterPopupView

class XDeleteTipPopup(
    context: Context, var tip: String,
    var confirm: String, var delegate: DialogDelegate
) :
    CenterPopupView(context) {

    interface DialogDelegate {
        fun onSubmit()

        fun onCancel()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.lay_delete
    }


    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tv_content).text = tip
        findViewById<TextView>(R.id.tv_confirm).text = confirm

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
