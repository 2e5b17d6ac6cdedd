/*
 * Shows a centered consent popup whose text holds two tappable, colored links, each opening
 * WebActivity with a title and a UrlUtils document URL. initPopupContent builds that text using
 * hard-coded character offsets and wires the two buttons: accept calls onKnow, reject calls
 * onCancle, each before dismiss, leaving the caller to act on the choice.
 */
package com.js.banggong.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.js.banggong.R
import com.js.banggong.net.UrlUtils
import com.js.banggong.ui.main.other.web.WebActivity
import com.lxj.xpopup.core.CenterPopupView

class PrivateDialog(context: Context, var delegate: PrivateDialogDelegate) :
    CenterPopupView(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.xpo_private
    }


    override fun initPopupContent() {
        super.initPopupContent()
        val builder = SpannableStringBuilder()

        builder.append("为了更好的保障您的权益，请您认真阅读《用户协议》和《隐私政策》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。")
        // Opens the user agreement page by passing the title and the doc1 URL as extras to
        // WebActivity.
        val userProtocol: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("title", "用户协议")
                intent.putExtra("url", UrlUtils.doc1)
                context.startActivity(intent)
            }
        }


        //可点击的蓝色字体2
        val privcyProtocol: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("title", "隐私政策")
                intent.putExtra("url", UrlUtils.doc3)
                context.startActivity(intent)
            }
        }

        // The offsets are tied to the sentence above: 18 to 24 covers the six characters 《用户协议》
        // and 25 to 31 covers 《隐私政策》, so any change to the text must also update these numbers.
        builder.setSpan(userProtocol, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privcyProtocol, 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Two separate span objects are needed because setting the same span object again on this
        // builder moves it rather than adding a second range.
        val fuLanForegroundColorSpan1 =
            ForegroundColorSpan(Color.parseColor("#00acff"))

        val fuLanForegroundColorSpan2 =
            ForegroundColorSpan(Color.parseColor("#00acff"))

        builder.setSpan(fuLanForegroundColorSpan1, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(fuLanForegroundColorSpan2, 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpans.
        findViewById<TextView>(R.id.tv_num3).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_num3).text = builder



        findViewById<TextView>(R.id.tv_know).setOnClickListener {
            delegate.onKnow()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_reject).setOnClickListener {
            delegate.onCancle()
            dismiss()
        }
    }


    interface PrivateDialogDelegate {
        fun onKnow()
        fun onCancle()
    }
}
