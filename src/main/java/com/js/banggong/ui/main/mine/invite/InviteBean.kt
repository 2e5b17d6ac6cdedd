/*
 * Holds one page of invite results parsed from JSON: the total invite count and the user rows,
 * with empty defaults for every field.
 */
package com.js.banggong.ui.main.mine.invite

/**
 * 邀请列表
 */
class InviteBean {
    var count = 0
    var list = arrayListOf<UserBean>()

    class UserBean {
        var avatar = ""
        var username = ""
        var invitation_money = ""  //金额
        var createtime = ""  //时间
    }
}
