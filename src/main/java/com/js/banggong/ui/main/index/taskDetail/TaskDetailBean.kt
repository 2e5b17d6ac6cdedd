/*
 * Holds one task's details as plain mutable fields. TaskDetailPresenter fills it from the server's
 * JSON, and every field has a default, so any key missing from the reply keeps an empty or zero
 * value.
 */
package com.js.banggong.ui.main.index.taskDetail

class TaskDetailBean {
    var end_time:Long = 0
    var id = 0
    var scoring = 0.0
    var start_time:Long = 0
    var task_name = ""//任务名称
    var task_desc = ""//任务描述
    var total_amount = ""//任务报酬
    var location = ""
    var address = ""
    var pay_time = ""
    var remark = ""
    var avatar = ""
    var username = ""
    var mobile = ""

    var order_image_list = ArrayList<OrderImageListBean>()
    var start_end_text=""

    class OrderImageListBean {
        var image = ""//任务URl
    }

}
