/*
 * Declares an empty view and presenter pair for the success screen.
 */
package com.js.banggong.ui.main.release.success

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class SuccessContract {
    interface View : BaseView {
    }
    abstract class Presenter : BasePresent<View>() {
    }
}
