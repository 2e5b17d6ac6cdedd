/*
 * Defines how the profile screen and its presenter talk. The presenter loads user-centre data and
 * changes the part. The view receives a UserInfoBean, a success message or a failure message.
 */
package com.js.banggong.ui.main.mine

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView
import com.js.banggong.ui.account.login.UserInfoBean

class MineContract {
    interface View : BaseView {
        fun onFail(info: String)
        fun onGet_user_centerSuccess(bean: UserInfoBean)
        fun onChangePartSuccess(info: String)
    }

    abstract class Presenter : BasePresent<View>() {

        abstract fun get_user_center()

        abstract fun change_part(part: String)
    }

}
