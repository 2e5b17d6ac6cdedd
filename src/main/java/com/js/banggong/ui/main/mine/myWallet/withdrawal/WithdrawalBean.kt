/*
 * Server data for the withdrawal screen. Every field starts as an empty string, which the activity
 * treats as not bound.
 */
package com.js.banggong.ui.main.mine.myWallet.withdrawal

class WithdrawalBean {

    var money: String=""
    var withdrawal_service_charge: String=""
    var withdrawal_text: String=""
    var alipay_name: String=""
    var alipay_number: String=""
    var card_name: String=""
    var card_number: String=""
}
