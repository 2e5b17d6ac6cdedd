/*
 * Links the task-detail screen to its presenter. The presenter takes a task id, sends the request,
 * and reports each result back through the view callbacks.
 */
package com.js.banggong.ui.main.index.taskDetail

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class TaskDetailContract {
    interface View : BaseView {
        fun onGetTaskInfoSuccess(bean: TaskDetailBean)

        /**
         * Receives the server's info message after the order is accepted.
         */
        fun onorder_receivingSuccess(info: String)
    }

    abstract class Presenter : BasePresent<View>() {

        abstract fun get_task_info(id: String)

        abstract fun order_receiving(id: String)

    }

}
