/*
 * Declares an empty presenter and view pair, so the success screen needs no network calls.
 */
package com.js.banggong.ui.main.mine.myWallet.withdrawal.success

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

/**
 * 功能：提交成功
 */
class SuccessWContract {


    // 抽象类，继承BasePresent<SuccessWContract.View>
    abstract class Presenter : BasePresent<View>()

    interface View : BaseView
}
