package com.js.banggong.ui.main.workerOrder.workerOrderItemFragment

import java.io.Serializable

/*
* 工人订单
* */
class WorkerOrderItemBean : Serializable {
    var id :Int = 0 //"id": 4, //订单id
    var cancel_status :Int = 0 //"cancel_status": 0, //是否同意取消订单 1 是 0 否
    var order_status :Int = 0 //"order_status": 2,  //订单状态: 2 进行中，3已完成，4已取消
    var new_order_status :Int = 0 //"new_order_status": 1,  //订单展示状态: 1 确认完成，2同意取消，3已完成'
    var start_time :Long = 0 //"start_time" //预约开始时间戳
    var end_time :Long = 0 //"end_time" //预约结束时间戳
    /**
     * The sample value is the string "5", but this field is a Double.
     */
    var scoring :Double = 0.0 //"scoring": "5", //总分
    var username :String ="" //"username" //雇主名称
    var remark :String ="" //"remark": "", //回话记录
    var mobile :String ="" //"mobile" //雇主手机
    var confirm_status :Int = 0 //"confirm_status": 0, //雇主确认订单状态
    var avatar :String ="" //"avatar" //雇主头像
    var task_name :String ="" //"task_name": "8k 视频拍摄", //任务名称
    var task_desc :String ="" //"task_desc": "", //任务描述
    var total_amount :String ="" //"total_amount": "35000", //总金额
    var pay_time :String ="" //"pay_time": "11", //发布任务多久后支付
    var location :String ="" //"location" //交易区位置
    var address :String ="" //"address" //详细地址
    var order_image_list  : ArrayList<OrderImageListBean> = ArrayList() //"order_image_list"
    class OrderImageListBean : Serializable{
        var image :String ="" //"image" //图片地址
    }
    var start_end_text :String ="" //"start_end_text" //起止时间
}
