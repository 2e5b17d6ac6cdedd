/*
 * Pairs the recharge presenter with its view: the presenter gets amount and channel as strings,
 * and the view gets the server's order as a CreateTaskBean.
 */
package com.js.banggong.ui.main.mine.myWallet2.recharge

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView
import com.js.banggong.ui.main.release.CreateTaskBean

class RechargeContract  {
    abstract class Presenter : BasePresent<View>() {
        abstract fun submit_recharge(total_amount:String,pay_type:String)
    }
    interface View : BaseView {
        fun onsubmit_rechargeSuccess(bean: CreateTaskBean)
    }
}
