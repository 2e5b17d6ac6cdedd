/*
 * Contract linking the password-change view's success callback to a presenter that takes old, new
 * and repeated passwords.
 */
package com.js.banggong.ui.main.mine.changePwd

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class ChangePwdContract{
    interface View : BaseView {
        fun onChangepwdSuccess(info: String)
    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun changepwd(old_password:String,new_password:String,re_password:String)
    }
}
