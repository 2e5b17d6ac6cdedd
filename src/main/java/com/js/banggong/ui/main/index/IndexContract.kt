/*
 * Declares the home screen's contract. The presenter is asked for banners, task pages and task
 * types. The view receives each result through its matching success callback.
 */
package com.js.banggong.ui.main.index

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class IndexContract {

    interface View : BaseView {
        fun onBannerSuccess(list: List<BannerBean>)
        fun onTaskSuccess(list: List<TaskBean>)
        fun onTypeSuccess(list: List<TextBean>)

    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun get_banner_list(type: String)
        abstract fun get_task_list(p: Int, type: String, city: String)
        abstract fun get_type_list()

    }
}
