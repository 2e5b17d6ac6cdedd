/*
 * Links the merchant-verification view, which receives the server's message, to a presenter that
 * submits the shop name and licence URL.
 */
package com.js.banggong.ui.main.mine.shopRz

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class ShopRzContract {
    interface View : BaseView {
        fun onshop_authSuccess(info: String)
    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun shop_auth(shop_name: String, business_license: String)
    }
}
