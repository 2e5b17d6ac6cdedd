/*
 * Declares an empty view and presenter pair for the user order screen.
 */
package com.js.banggong.ui.main.userOrder

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class UserOrderContract {
    interface View : BaseView {
    }
    abstract class Presenter : BasePresent<View>() {
    }
}
