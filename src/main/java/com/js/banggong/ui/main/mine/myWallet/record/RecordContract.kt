/*
 * Pairs the abstract presenter, which requests one page of account records by page number, with
 * the view that receives the parsed list.
 */
package com.js.banggong.ui.main.mine.myWallet.record

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class RecordContract {

    abstract class Presenter : BasePresent<View>() {
        abstract fun get_account_log(p:Int)
    }
    interface View : BaseView {
        fun onget_account_logSuccess(list: List<RecordBean>)
    }
}
