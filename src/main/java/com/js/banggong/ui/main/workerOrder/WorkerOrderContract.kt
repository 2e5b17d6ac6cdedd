/*
 * Declares the empty view and presenter pair for the worker order screen.
 */
package com.js.banggong.ui.main.workerOrder

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class WorkerOrderContract {
    interface View : BaseView {

    }

    abstract class Presenter : BasePresent<View>() {

    }
}
