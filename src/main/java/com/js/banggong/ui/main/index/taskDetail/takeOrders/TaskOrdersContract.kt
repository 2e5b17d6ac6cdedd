/*
 * Declares the view and presenter types for the order-accepted screen. Both are empty, so they add
 * nothing to BaseView and BasePresent.
 */
package com.js.banggong.ui.main.index.taskDetail.takeOrders

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class TaskOrdersContract {
    interface View : BaseView {

    }

    abstract class Presenter : BasePresent<View>() {


    }

}
