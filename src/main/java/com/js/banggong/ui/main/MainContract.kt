/*
 * Declares the main screen's presenter base class and view interface.
 */
package com.js.banggong.ui.main

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class MainContract {

    abstract class Present : BasePresent<View>()

    interface View : BaseView {

    }

}
