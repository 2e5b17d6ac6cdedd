/*
 * Contract for the completion screen. Its two presenter calls take the same five fields, which are
 * id, desc, img, score and content. Each call has its own view callback that carries the server
 * message.
 */
package com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail.completed

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class CompletedContract {

    abstract class Presenter : BasePresent<View>() {
        abstract fun confirm_order(
            id: String,
            desc: String,
            img: String,
            score: String,
            content: String
        )

        abstract fun user_confirm_order(
            id: String,
            desc: String,
            img: String,
            score: String,
            content: String
        )
    }

    interface View : BaseView {
        fun onconfirm_orderSuccess(info: String)
        fun onuser_confirm_orderSuccess(info: String)
    }
}
