/*
 * Declares the deposit screen's view callbacks and the presenter's two requests, pairing
 * get_user_deposit with onget_user_depositSuccess and create_deposit with oncreate_taskSuccess.
 */
package com.js.banggong.ui.main.mine.deposit

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView
import com.js.banggong.ui.main.release.CreateTaskBean

/**
* Describtion: 我的压金
*/

class DepositContract {
    interface View: BaseView {
        fun onget_user_depositSuccess(bean: DepositBean)
        fun oncreate_taskSuccess(bean: CreateTaskBean)

    }



    abstract class Presenter: BasePresent<View>() {
        abstract fun get_user_deposit()
        abstract fun create_deposit(pay_type:String)

    }
}
