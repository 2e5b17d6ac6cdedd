/*
 * Defines the picker's contract: the presenter loads the child regions of an id for a level, and
 * the view receives them tagged with that level.
 */
package com.js.banggong.ui.main.release.selectCityDialog

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class SelectCityDialogContract {

    interface View : BaseView {
        fun getRegionListSuccess(list: MutableList<AreaBean>, type: Int)
    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun getRegionList(id: String, type: Int)
    }
}
