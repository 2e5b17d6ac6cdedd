/*
 * Declares an empty view and presenter pair, bound to each other through BasePresent.
 */
package com.js.banggong.ui.main.mine.deposit.suggest

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class SuggestDeContract {
    interface View : BaseView {
    }

    abstract class Presenter : BasePresent<View>() {
    }
}
