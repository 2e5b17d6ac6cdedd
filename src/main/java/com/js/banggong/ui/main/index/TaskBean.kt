/*
 * Holds one task row, with numbers starting at zero and texts starting empty, so the adapters'
 * string joins never meet null from a bean built with the no-arg constructor.
 */
package com.js.banggong.ui.main.index

class TaskBean {
    var id:Int = 0
    var end_time:Long=0
    var scoring:Double = 0.0
    var task_name:String=""
    var task_desc:String=""
    var total_amount:String=""
    var location:String=""
    var address:String=""
    var start_end_text:String=""
    var start_time:Long=0
    var avatar:String=""
    var username:String=""
    var pay_time:String=""
}
