/*
 * Groups the login View and Presenter types, which add nothing to their supertypes.
 */
package com.js.banggong.wxapi

import com.js.banggong.base.BaseView

class WxLoginContract {
    interface View : BaseView{

    }

    abstract class Presenter {

    }
}
