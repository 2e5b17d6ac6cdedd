/*
 * Empty MVP contract tying the web screen's view and presenter types together.
 */
package com.js.banggong.ui.main.other.web

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class WebContract {


    interface View : BaseView {
    }

    abstract class Present : BasePresent<View>() {
   
    }

}
