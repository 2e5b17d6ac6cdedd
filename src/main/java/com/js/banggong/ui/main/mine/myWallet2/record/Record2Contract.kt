/*
 * Pairs the presenter's page-numbered record request with the view callback that receives the
 * parsed list.
 */
package com.js.banggong.ui.main.mine.myWallet2.record

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class Record2Contract {
    abstract class Presenter : BasePresent<View>() {
        abstract fun get_account_log_user(p:Int)
    }

    interface View : BaseView {
        fun onget_account_log_userSuccess(list: List<Record2Bean>)

    }

}
