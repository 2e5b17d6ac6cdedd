/*
 * Declares empty splash view and presenter contracts that only inherit the base types.
 */
package com.js.banggong.ui.splash

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class SplashContract {
    interface View : BaseView {
    }

    abstract class Presenter : BasePresent<View>() {
    }
}
