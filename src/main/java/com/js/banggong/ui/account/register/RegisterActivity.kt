/*
 * Drives the sign-up screen. It checks the phone, code and password fields, asks its presenter to
 * send an SMS code or to register, and reacts to the presenter's callbacks. When a code request
 * succeeds, a 60-second timer starts; it relabels the send button and locks it. When registration
 * succeeds, the screen closes the login screen if one is open and passes the returned user to the
 * role screen.
 */
package com.js.banggong.ui.account.register

import android.content.Intent
import android.os.CountDownTimer
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.net.UrlUtils
import com.js.banggong.ui.account.login.UserInfoBean
import com.js.banggong.ui.account.login.UserLoginActivity
import com.js.banggong.ui.account.role.RoleActivity
import com.js.banggong.ui.main.other.web.WebActivity
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.utilcode.ToastUtils
import kotlinx.android.synthetic.main.activity_register.*
import java.io.Serializable

/**
 * description: 注册
 */
class RegisterActivity : BaseActivity<RegisterContract.Presenter>(), RegisterContract.View {

    /**
     * Set only in onRegisterSuccess. Because it is lateinit, reading it before then throws.
     */
    lateinit var userInfoBean: UserInfoBean

    /**
     * Agreement state. Each tap on iv_read flips it, and it must be true before tv_submit goes any
     * further.
     */
    var is_read = false

    companion object {
        /**
         * Static handle to the live screen, so other screens can reach it. It is set in
         * processLogic and cleared in onDestroy.
         */
        var instance: RegisterActivity? = null
    }

    /**
     * Created in processLogic, started in onCodeSuccess and cancelled in onDestroy. The !! uses in
     * those methods require that processLogic has already run.
     */
    var timer: CountDownTimer? = null
    override fun getLayoutRes() = R.layout.activity_register

    override fun initLogic() {
    }

    override fun setListener() {
        tv_title.text = "注册"


        image_back.clickWithTrigger {
            this.finish()
        }
        // Opens the user agreement in WebActivity, passing its title and url as extras.
        tv_web.clickWithTrigger {
            val intent = Intent(getMContext(), WebActivity::class.java)
            intent.putExtra("title", "用户协议")
            intent.putExtra("url", UrlUtils.doc1)
            startActivity(intent)
        }
        // Swaps between two icons so the checkbox image matches is_read.
        iv_read.clickWithTrigger {
            if (is_read) {
                is_read = false
                iv_read.setImageResource(R.mipmap.com_iocn_dh_14)
            } else {
                is_read = true
                iv_read.setImageResource(R.mipmap.com_iocn_dh_14_s)
            }
        }
        ll_login.clickWithTrigger {
            this.finish()
        }

        tv_send.clickWithTrigger {
            var mobile = et_mobile.text.toString()
            // Spaces are stripped only for this emptiness check, so a field of just spaces is
            // rejected. The request below sends the trimmed text, which keeps any inner spaces.
            if (mobile.trim().replace(" ", "").isEmpty()) {
                ToastUtils.showShort(et_mobile.hint.toString())
                return@clickWithTrigger
            }

            // the countdown is still running
            if (tv_send.text.toString().contains("秒")) {
                return@clickWithTrigger
            }
            // The "register" event value is sent as the SMS request's event field.
            mPresenter.smsCode(et_mobile.text.toString().trim(), "register")
        }



        // Checks run in order: agreement first, then each field in turn, where an empty field
        // shows its hint. The two passwords are not compared here; both are passed on as typed.
        tv_submit.clickWithTrigger {
            if (!is_read) {
                ToastUtils.showShort("请先阅读并同意用户协议")
                return@clickWithTrigger
            }
            // The dialog is shown before field validation, so every early return below has to hide
            // it. After a real submit, it stays up until onFail or onError hides it.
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

            // The last argument, t, is always sent as an empty string.
            mPresenter.register(
                    et_mobile.text.toString(),
                    et_code.text.toString(),
                    et_password.text.toString(),
                    et_repassword.text.toString(),
                    ""
            )
        }

    }

    override fun processLogic() {
        instance = self()

        // Runs for 60000 ms and ticks every 1000 ms. Integer division sets the label, so 45300 ms
        // remaining shows 45.
        timer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_send.isClickable = false
                tv_send.text = "还剩" + millisUntilFinished / 1000 + "秒"
            }

            override fun onFinish() {
                tv_send.text = "重新获取"
                tv_send.isClickable = true
            }

        }

    }

    override fun getMPresenter() = RegisterPresenter().apply { attachView(self()) }

    override fun onDestroy() {
        super.onDestroy()
        // Throws if processLogic never created the timer.
        timer!!.cancel()
        instance = null
    }

    override fun onBackPressed() {
        super.onBackPressed()

        this.finish()
    }

    override fun onEmpty() {
    }

    override fun getContext() = getMContext()

    /**
     * The info text is ignored; success only starts the countdown.
     */
    override fun onCodeSuccess(info: String) {
        timer!!.start()
    }

    override fun onRegisterSuccess(bean: UserInfoBean) {
        userInfoBean = bean

        // Uses the login screen's static instance to close it, so going back does not return
        // there.
        UserLoginActivity.instance?.finish()

        var intent = Intent(this, RoleActivity::class.java)
        // Passes the user to RoleActivity as a Serializable extra under "userInfoBean".
        intent.putExtra("userInfoBean", userInfoBean as Serializable)
        startActivity(intent)
        this.finish()
    }

    /**
     * Registration failures arrive here with the error message, which is shown as a toast.
     */
    override fun onFail(info: String) {
        hideDialog()
        ToastUtils.showShort(info)
    }

    /**
     * SMS-code failures arrive here and only dismiss the dialog, without a message.
     */
    override fun onError() {
        hideDialog()
    }
}
