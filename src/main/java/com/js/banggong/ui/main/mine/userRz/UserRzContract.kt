/*
 * Binds the verification screen to its presenter: the presenter takes the form values, and the
 * view gets the server's success message.
 */
package com.js.banggong.ui.main.mine.userRz

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class UserRzContract {

    interface View : BaseView {
        fun onuser_authSuccess(info: String)
    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun user_auth(real_name: String, idcard_num: String, idcard_front: String, idcard_back: String, hand_held_idcard: String) //实名认证
    }
}
