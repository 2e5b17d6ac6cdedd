/*
 * Declares the view and presenter types the address screen is built on.
 */
package com.js.banggong.ui.main.release.address

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class AddressContract {
    interface View : BaseView {

    }

    abstract class Presenter : BasePresent<View>() {

    }
}
