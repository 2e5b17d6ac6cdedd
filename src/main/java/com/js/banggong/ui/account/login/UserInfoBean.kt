/*
 * Holds the user's profile and session fields as mutable properties with defaults. It is
 * Serializable so it can travel as an Intent extra, as the login screen does when it hands it to
 * the role screen.
 */
package com.js.banggong.ui.account.login

import java.io.Serializable

class UserInfoBean: Serializable {

    var auth_status:Int = 0
    var id:Int = 0
    var noction_new:Int = 0 // 消息红点
    var part:Int = 0
    var shop_status:Int = 0

    var avatar:String = ""
    var username:String = ""
    var mobile:String = ""
    var token:String = ""
    var user_id:String = ""
    var service_tel:String = ""
    var gender:Int = 1
    var createtime:String = ""
    var expiretime:String = ""
    var expires_in:String = ""
    var money:String = ""
    var total_revenue:String = ""
    var invitation_revenue:String = ""
    var invitation_code:String = ""
    var invitation_text:String = ""
    var register_h5:String = ""

}
