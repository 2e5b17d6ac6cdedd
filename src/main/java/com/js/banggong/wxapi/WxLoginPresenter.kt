/*
 * Concrete login presenter with no members of its own.
 */
package com.js.banggong.wxapi

class WxLoginPresenter : WxLoginContract.Presenter() {

}
