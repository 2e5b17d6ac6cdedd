/*
 * Holds the deposit amount text, payment status and description for this screen.
 */
package com.js.banggong.ui.main.mine.deposit

class DepositBean {
    /**
     * 压金金额
     */
    var deposit = ""

    /**
     * 状态：0待缴纳
     1已缴纳
     */
    var deposit_status = 0

    /**
     * 描述
     */
    var deposit_desc = ""
}
