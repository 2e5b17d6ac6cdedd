package com.js.banggong.ui.main.mine.myWallet2.recharge

/**
 * Every field defaults to "", so a key missing from the JSON leaves "" rather than null.
 */
class RechargeBean {
    var money: String = ""//账户可提现余额
    var withdrawal_service_charge: String = ""//提现手续费
    var withdrawal_text: String = ""//提现说明
    var alipay_name: String = ""//绑定支付宝姓名
    var alipay_number: String = ""//绑定支付宝账号
    var card_name: String = ""//绑定银行卡姓名
    var card_number: String = ""//绑定银行卡账号
}
