/*
 * MVP contract for the task-release screen. The presenter loads banners and worker types, creates
 * a task and starts payment. The view has one success callback for each of these.
 */
package com.js.banggong.ui.main.release

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView
import com.js.banggong.ui.main.index.BannerBean
import com.js.banggong.ui.main.index.TextBean

class ReleaseContract {


    interface View : BaseView {
        /**
         * Receives the worker-type list that the type picker shows.
         */
        fun onTypeSuccess(list: MutableList<TextBean>)
        fun onBannerSuccess(list: MutableList<BannerBean>)
        /**
         * Task creation and payment both report back with a CreateTaskBean.
         */
        fun oncreate_taskSuccess(bean: CreateTaskBean)
        fun onpay_orderSuccess(bean: CreateTaskBean)
    }

    //MVP P层
    abstract class Presenter : BasePresent<View>() {
        /**
         * All task fields, including the amount and the start and end times, are passed as
         * strings.
         */
        abstract fun get_banner_list(type:String)
        abstract fun get_type_list() //招工种类
        //创建任务
        abstract fun create_task( //创建任务
            task_name: String,
            task_desc: String,
            type_id: String,
            total_amount: String,
            start_time: String,
            end_time: String,
            location: String,
            address: String,
            remark: String,
            img: String,
            pay_type: String,
            city:String )

        //发起支付
        abstract fun pay_order( //支付
            is_wechat_applet: String,
            pay_type: String,
            )
   
    }

}
