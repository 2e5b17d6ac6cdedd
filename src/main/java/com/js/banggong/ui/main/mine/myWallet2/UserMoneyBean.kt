/*
 * Holds the balance and recharge note for the wallet screen; both start empty.
 */
package com.js.banggong.ui.main.mine.myWallet2

class UserMoneyBean {
    var user_money = "" //余额
    var recharge_desc = ""
}
