/*
 * Presents a bottom payment sheet with three rows and reports the selected code through
 * DialogDelegate.onSubmit. A row tap writes 1, 2 or 4 into pay_type and calls set_pay_type, which
 * gives the chosen row's icon the _s image and the other two rows the plain one. initPopupContent
 * ends by painting the default, and submit closes the sheet and then passes the stored code.
 */
package com.js.banggong.widget

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.js.banggong.R
import com.js.banggong.util.ext.clickWithTrigger
import com.lxj.xpopup.core.BottomPopupView

class XPayPopup(context: Context, var total_amount: String, var delegate: DialogDelegate) : BottomPopupView(context) {
    var pay_type = 1
    override fun initPopupContent() {
        super.initPopupContent()


        // The amount string is shown exactly as given after the ¥ sign, with no formatting or
        // checks.
        findViewById<TextView>(R.id.tv_total_amount).text = "¥"+total_amount

        findViewById<LinearLayout>(R.id.ll_alpay).clickWithTrigger {
            pay_type = 1
            set_pay_type(pay_type)
        }

        findViewById<LinearLayout>(R.id.ll_weixin).clickWithTrigger {
            pay_type = 2
            set_pay_type(pay_type)
        }

        findViewById<LinearLayout>(R.id.ll_yue).clickWithTrigger {
            pay_type = 4
            set_pay_type(pay_type)
        }

        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            dismiss()
            delegate.onSubmit(pay_type)
        }

        // Paints the starting code of 1 before any row is tapped.
        set_pay_type(pay_type)

    }

    /**
     * Any code other than 1, 2 or 4 matches no branch and leaves all three icons unchanged.
     */
    fun set_pay_type(pay_type: Int) {

        when(pay_type) {
            1 -> {
                findViewById<ImageView>(R.id.iv_alpay).setImageResource(R.mipmap.com_iocn_dh_14_s)
                findViewById<ImageView>(R.id.iv_weixin).setImageResource(R.mipmap.com_iocn_dh_14)
                findViewById<ImageView>(R.id.iv_yue).setImageResource(R.mipmap.com_iocn_dh_14)
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_alpay).setImageResource(R.mipmap.com_iocn_dh_14)
                findViewById<ImageView>(R.id.iv_weixin).setImageResource(R.mipmap.com_iocn_dh_14_s)
                findViewById<ImageView>(R.id.iv_yue).setImageResource(R.mipmap.com_iocn_dh_14)
            }
            4 -> {
                findViewById<ImageView>(R.id.iv_alpay).setImageResource(R.mipmap.com_iocn_dh_14)
                findViewById<ImageView>(R.id.iv_weixin).setImageResource(R.mipmap.com_iocn_dh_14)
                findViewById<ImageView>(R.id.iv_yue).setImageResource(R.mipmap.com_iocn_dh_14_s)
            }
        }
    }


    interface DialogDelegate {
        fun onSubmit(pay_type: Int)
    }


    override fun getImplLayoutId(): Int = R.layout.xpo_pay
}
