/*
 * Pairs the role screen's callbacks with an abstract presenter that sends the chosen part and
 * token.
 */
package com.js.banggong.ui.account.role

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class RoleContract {

    interface View : BaseView {
        fun onChangePartSuccess(info: String)
        fun onFail(info: String)
    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun change_part(part: String, token: String)
    }
}
