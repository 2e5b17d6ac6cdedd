/*
 * Result holder passed to the create-task and pay-order success callbacks.
 */
package com.js.banggong.ui.main.release

class CreateTaskBean {

    var data:String  = ""
    var pay_type:String  = ""
}
