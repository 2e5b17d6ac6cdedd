/*
 * Ties the add-account screen to its presenter. The view calls create_account with type, name and
 * number, and the presenter answers through oncreate_accountSuccess with a message.
 */
package com.js.banggong.ui.main.mine.myWallet.withdrawal.add

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

/**
 * 功能：添加支付宝/银行卡
 */
class AddContract {


    // 抽象类，继承BasePresent<AddContract.View>
    abstract class Presenter : BasePresent<View>() {

        abstract fun create_account(
            type: String,
            account_name: String,
            account_number: String
        )

    }

    interface View : BaseView {
        fun oncreate_accountSuccess(info: String)
    }
}
