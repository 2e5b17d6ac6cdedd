/*
 * Drops a shadowed panel with two labelled options and reports which one was tapped. Each label
 * shows its constructor string, and a tap closes the panel and then calls onSelect1 or onSelect2
 * on the delegate.
 */
package com.js.banggong.widget

import android.content.Context
import android.widget.TextView

import com.js.banggong.R
import com.js.banggong.util.ext.clickWithTrigger
import com.lxj.xpopup.impl.PartShadowPopupView

class XShaiXuanSelectPopup(context: Context, var shaixuanName: String, var cityName: String, var delegate: DialogDelegate) : PartShadowPopupView(context) {
    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tv_1).text = shaixuanName
        findViewById<TextView>(R.id.tv_2).text = cityName

        // tv_1 maps to onSelect1 and tv_2 to onSelect2.
        findViewById<TextView>(R.id.tv_1).clickWithTrigger {
            dismiss()
            delegate.onSelect1()
        }
        findViewById<TextView>(R.id.tv_2).clickWithTrigger {
            dismiss()
            delegate.onSelect2()
        }
    }

    interface DialogDelegate {
        fun onSelect1()
        fun onSelect2()
    }

    override fun getImplLayoutId(): Int = R.layout.xpo_shaixuan_select
}
