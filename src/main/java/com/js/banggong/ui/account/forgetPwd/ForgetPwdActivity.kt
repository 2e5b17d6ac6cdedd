/*
 * Runs a password-reset screen. Before anything is sent, the phone, code and both password fields
 * are checked for emptiness, and then passed to a presenter that answers through the View
 * callbacks. Tapping send asks the presenter for an SMS code with the event "resetpw". Only
 * onCodeSuccess starts the 60-second countdown built in processLogic, and the countdown's label
 * text is what blocks repeat sends. A static instance reference points to this screen from
 * processLogic until onDestroy.
 */
package com.js.banggong.ui.account.forgetPwd

import android.content.Context
import android.os.CountDownTimer

import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.utilcode.ToastUtils
import kotlinx.android.synthetic.main.activity_forget_pwd.*

class ForgetPwdActivity : BaseActivity<ForgetPwdContract.Presenter>(), ForgetPwdContract.View {

    companion object {
        /**
         * Set in processLogic and cleared to null in onDestroy.
         */
        var instance: ForgetPwdActivity? = null
    }

    var timer: CountDownTimer? = null

    override fun getLayoutRes(): Int = R.layout.activity_forget_pwd

    override fun initLogic() {
    }

    override fun setListener() {
        tv_title.text = "重置密码"
        image_back.clickWithTrigger {
            finish()
        }
        tv_send.clickWithTrigger {
            // Spaces are stripped before the check, so a field holding only blanks shows its hint
            // as a toast.
            if (et_mobile.text.toString().trim().replace(" ", "").isEmpty()) {
                ToastUtils.showShort(et_mobile.hint.toString())
                return@clickWithTrigger
            }
            // During the countdown the label reads like "还剩42秒", so a label containing "秒" means a
            // code request already succeeded and is still within its 60 seconds.
            if (tv_send.text.toString().contains("秒")) {
                return@clickWithTrigger
            }
            mPresenter.smsCode(et_mobile.text.toString().trim(),"resetpw")
        }
        tv_submit.clickWithTrigger {
            // The dialog is shown before validation, so each early return below hides it again.
            showDialog()
            if (et_mobile.text.toString().isEmpty()) {
                ToastUtils.showShort(et_mobile.hint)
                hideDialog()
                return@clickWithTrigger
            }
            if (et_code.text.toString().isEmpty()) {
                ToastUtils.showShort(et_code.hint)
                hideDialog()
                return@clickWithTrigger
            }
            if (et_password.text.toString().isEmpty()) {
                ToastUtils.showShort(et_password.hint)
                hideDialog()
                return@clickWithTrigger
            }
            if (et_repassword.text.toString().isEmpty()) {
                ToastUtils.showShort(et_repassword.hint)
                hideDialog()
                return@clickWithTrigger
            }
            // Values go to the presenter as typed, without trimming.
            mPresenter.resetpwd(et_mobile.text.toString(),et_code.text.toString(),et_password.text.toString(),et_repassword.text.toString())
        }
    }

    override fun getMPresenter(): ForgetPwdContract.Presenter {
        return ForgetPwdPresenter().apply {
            attachView(this@ForgetPwdActivity)
        }
    }

    override fun getContext(): Context {
        return getMContext()
    }

    override fun processLogic() {
        instance = this;
        // Example: 60 000 ms total with 1 000 ms ticks, so when l = 42 000 the label shows
        // "还剩42秒"; onFinish restores the label and re-enables clicks.
        timer = object : CountDownTimer(60 * 1000, 1000) {
            // 每秒钟显示一次
            override fun onTick(l: Long) {
                tv_send.isClickable = false
                tv_send.text = "还剩${l / 1000}秒"
            }

            override fun onFinish() {
                tv_send.text = "重新获取"
                tv_send.isClickable = true
            }
        }
    }

    override fun onCodeSuccess(info: String) {
        // Relies on processLogic having created the timer before a code response arrives.
        timer!!.start()
    }

    override fun onResetpwdSuccess(info: String) {
        ToastUtils.showShort(info)
        finish()
    }

    override fun onFail(info: String) {
        // Closes the dialog opened by the submit click and shows the presenter's message.
        hideDialog()
        ToastUtils.showShort(info)
    }

    override fun onEmpty() {
    }

    override fun onError() {
        hideDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks so they no longer write to this activity's views.
        timer!!.cancel()
        instance = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
