/*
 * Offers a bottom share sheet whose two rows close it and report a share code to the delegate: the
 * llQQ row sends 0 and the llWeChat row sends 1.
 */
package com.js.banggong.widget

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout

import com.js.banggong.R
import com.js.banggong.util.ext.clickWithTrigger
import com.lxj.xpopup.core.BottomPopupView

class XSharePopup(context: Context,  var delegate: DialogDelegate) : BottomPopupView(context) {
    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<LinearLayout>(R.id.llQQ).clickWithTrigger {
            dismiss()
            delegate.onSubmit(0)
        }
        findViewById<LinearLayout>(R.id.llWeChat).clickWithTrigger {
            dismiss()
            delegate.onSubmit(1)
        }

        // The close icon only dismisses the sheet, so the delegate is not called.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }


    interface DialogDelegate {
        fun onSubmit(share_type: Int)
    }


    override fun getImplLayoutId(): Int = R.layout.dialog_mine_share
}
