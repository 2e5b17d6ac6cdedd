/*
 * Handles the submit tap on the ReleaseFragment task form. It checks the fields in a fixed order
 * and stops at the first missing one with a toast. Once every check passes, it opens a payment
 * popup for the entered total amount. Choosing a payment type records it on the fragment and then
 * either uploads the selected images or submits the page directly.
 */
package com.js.banggong.ui.main.release

import android.widget.EditText
import android.widget.TextView

import com.js.banggong.R
import com.js.banggong.util.utilcode.ToastUtils
import com.js.banggong.widget.XPayPopup
import com.lxj.xpopup.XPopup

internal class SubmitClick(
    private val fragment: ReleaseFragment,
) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        var text = fragment.view!!.findViewById<EditText>(R.id.et_task_name)
        val task_name = text.getText().toString()
        // The value is trimmed, so whitespace-only input such as "  " counts as empty.
        if (task_name.trim().isEmpty()) {
            ToastUtils.showShort("请填写工作名称")
            return
        }
   text = fragment.view!!.findViewById<EditText>(R.id.et_task_desc)
        val task_desc = text.getText().toString()
        if (task_desc.trim().isEmpty()) {
            ToastUtils.showShort("请填写工作简介")
            return
        }
        // 0 is the value ShaixuanClick sets when no worker type is chosen.
        if (fragment.typeIndex == 0) {
            ToastUtils.showShort("请选择招工种类")
            return
        }
   text = fragment.view!!.findViewById<EditText>(R.id.et_total_amount)
        // Only non-blank text is required here; the trimmed text is later passed to the payment
        // popup.
        val total_amount = text.getText().toString()
        if (total_amount.trim().isEmpty()) {
            ToastUtils.showShort("请填写总金额")
            return
        }
        // 0L means a time is unset, and a missing start or end gives the same prompt.
        if (fragment.startTime == 0L) {
            ToastUtils.showShort("请选择工作时间")
            return
        }
        if (fragment.endTime == 0L) {
            ToastUtils.showShort("请选择工作时间")
            return
        }
            // The location is read from a TextView rather than an EditText, so it is filled by
            // code instead of being typed.
            var tv = fragment.view!!.findViewById<TextView>(R.id.tv_address)
        val location = tv.getText().toString()
        if (location.trim().isEmpty()) {
            ToastUtils.showShort("请填写工作地点")
            return
        }
        text = fragment.view!!.findViewById<EditText>(R.id.et_remark)
        val remark = text.getText().toString()
        if (remark.trim().isEmpty()) {
            ToastUtils.showShort("请填写备注说明")
            return
        }


        // 打开支付弹窗
        XPopup.Builder(fragment.mContext).asCustom(
            XPayPopup(
                fragment.mContext,
                fragment.view!!.findViewById<EditText>(R.id.et_total_amount).getText().toString().trim(),

                object : XPayPopup.DialogDelegate {
                    // isPay and payType are set before the upload or the submit starts, so the
                    // fragment already holds them.
                    override fun onSubmit(pay_type: Int) {
                        fragment.isPay = 1
                        fragment.payType = pay_type
                        // With images picked, upload2oss_ImageList runs first; with none,
                        // pageSubmit runs at once.
                        if (fragment.imageList.isNotEmpty()) {
                            fragment.upload2oss_ImageList(fragment.imageList)
                        } else {
                            fragment.pageSubmit()
                        }
                    }
                }
            )
        ).show()
    }

}
