/*
 * Pairs a view that receives one page of notices with a presenter that fetches a page by its
 * number.
 */
package com.js.banggong.ui.main.mine.message

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class MessageContract {
    interface View : BaseView {
        fun onget_notice_listSuccess(list: List<MessageBean>)
    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun get_notice_list(p:Int)
    }
}
