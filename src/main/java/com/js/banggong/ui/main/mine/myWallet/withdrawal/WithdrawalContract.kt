/*
 * Links the withdrawal screen and its presenter: get_withdrawal answers through
 * onget_withdrawalSuccess and withdrawal answers through onwithdrawalSuccess. Every request
 * argument is a string.
 */
package com.js.banggong.ui.main.mine.myWallet.withdrawal

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class WithdrawalContract {


    interface View : BaseView {

        fun onget_withdrawalSuccess(bean: WithdrawalBean)
        fun onwithdrawalSuccess(info: String)


    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun get_withdrawal(cate: String)
        abstract fun withdrawal(type:String, account_name: String,account_number:String, money: String,cate: String)

    }
}
