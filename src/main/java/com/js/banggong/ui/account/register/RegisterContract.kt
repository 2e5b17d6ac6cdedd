/*
 * Defines how the register screen and its presenter talk. The presenter sends SMS-code and
 * registration requests, and reports results through the view's success and failure callbacks.
 */
package com.js.banggong.ui.account.register

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView
import com.js.banggong.ui.account.login.UserInfoBean

class RegisterContract {
    interface View : BaseView {
        fun onCodeSuccess(info: String)
        fun onRegisterSuccess(bean: UserInfoBean)
        fun onFail(info: String)
    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun smsCode(mobile: String, event: String)
        abstract fun register(mobile: String, code: String, password: String, re_password: String, t: String)
    }
}
