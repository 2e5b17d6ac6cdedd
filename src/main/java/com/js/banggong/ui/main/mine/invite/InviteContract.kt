/*
 * Declares the presenter calls for one list page and for the user data, plus the view callback
 * that receives each successful response; failures go to onError from BaseView.
 */
package com.js.banggong.ui.main.mine.invite

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView
import com.js.banggong.ui.account.login.UserInfoBean

class InviteContract {
    interface View : BaseView {
        fun onget_invitation_listSuccess(bean: InviteBean)

        fun onGet_user_dataSuccess(bean: UserInfoBean)
    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun get_invitation_list(p: Int)
        abstract fun get_user_data()
    }
}
