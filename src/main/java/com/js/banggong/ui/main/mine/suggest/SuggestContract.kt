/*
 * Links the feedback view, which receives the server's message, to a presenter that submits the
 * feedback text.
 */
package com.js.banggong.ui.main.mine.suggest

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class SuggestContract {
    interface View : BaseView {
        fun onAboutSuccess(info: String)
    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun about(content: String)
    }
}
