/*
 * Pairs the profile screen with its presenter: the presenter saves avatar, username and gender,
 * and the view is told on success.
 */
package com.js.banggong.ui.main.mine.updateUserInfo

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

/**
 * describe：个人资料
 */
class UpdateUserInfoContract{
    interface View: BaseView {
        fun onset_user_dataSuccess(info: String)
    }
    abstract class Presenter: BasePresent<View>() {
        abstract fun set_user_data(avatar: String,username:String,gender:String)
    }
}
