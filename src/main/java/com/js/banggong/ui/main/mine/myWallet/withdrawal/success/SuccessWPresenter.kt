package com.js.banggong.ui.main.mine.myWallet.withdrawal.success

/**
 * 功能：提交成功
 */
class SuccessWPresenter : SuccessWContract.Presenter()
