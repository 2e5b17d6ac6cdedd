/*
 * Pairs a presenter exposing logout with the view callback that receives the logout success
 * message.
 */
package com.js.banggong.ui.main.mine.setting

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class SettingContract {


    abstract class Presenter : BasePresent<View>() {

        //退出登录接口
        abstract fun logout()

    }

    interface View : BaseView {

        //退出登录成功
        fun onLogoutSuccess(info: String)

    }
}
