/*
 * Defines the reset-password contract: a presenter that requests an SMS code and submits the new
 * password, and a view that receives success or failure messages as strings.
 */
package com.js.banggong.ui.account.forgetPwd

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class ForgetPwdContract {

    interface View : BaseView {
        fun onCodeSuccess(info:String)
        fun onResetpwdSuccess(info:String)
        fun onFail(info: String)
    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun smsCode(mobile: String,event: String)
        abstract fun resetpwd(mobile: String,code: String,password: String,re_password: String)
    }
}
