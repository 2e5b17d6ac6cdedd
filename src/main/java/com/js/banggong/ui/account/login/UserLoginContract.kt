/*
 * Pairs the login view callbacks with the abstract presenter. A login attempt ends in the view as
 * either a UserInfoBean or a failure message string.
 */
package com.js.banggong.ui.account.login

import android.annotation.SuppressLint
import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class UserLoginContract {
    interface View : BaseView {
        fun onFail(info:String)
        fun onLoginSuccess(bean: UserInfoBean)
    }

    abstract class Presenter : BasePresent<View>() {
        @SuppressLint("CheckResult")
        abstract fun login(mobile: String, password: String)

    }
}
