/*
 * Pairs a view that receives the balance result with a presenter that must fetch it.
 */
package com.js.banggong.ui.main.mine.myWallet2

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class MyWallet2Contract {
    interface View : BaseView {
        fun onget_user_moneySuccess(bean: UserMoneyBean)
    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun get_user_money()

    }
}
