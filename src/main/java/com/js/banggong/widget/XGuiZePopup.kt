/*
 * Shows a bottom sheet that displays the given text in tvText and closes when ivClose is tapped.
 * It reports nothing back to the caller, so closing is its only action.
 */
package com.js.banggong.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.js.banggong.R
import com.lxj.xpopup.core.BottomPopupView

class XGuiZePopup(
    context: Context, var text: String
) :
    BottomPopupView(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.xpo_guize
    }

    override fun initPopupContent() {
        super.initPopupContent()

        findViewById<TextView>(R.id.tvText).text = text
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }
}
