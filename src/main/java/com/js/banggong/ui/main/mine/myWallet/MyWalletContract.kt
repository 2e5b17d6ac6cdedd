/*
 * Pairs a view that receives the refreshed UserInfoBean with a presenter that requests the current
 * user's data without parameters.
 */
package com.js.banggong.ui.main.mine.myWallet

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView
import com.js.banggong.ui.account.login.UserInfoBean

class MyWalletContract {
    interface View :BaseView{
        fun onGet_user_dataSuccess(bean: UserInfoBean)
    }
    abstract class Presenter: BasePresent<View>(){
        abstract fun get_user_data()
    }
}
