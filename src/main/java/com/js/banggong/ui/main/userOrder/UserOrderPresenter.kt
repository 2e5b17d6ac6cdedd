/*
 * The concrete user order presenter, with no behaviour beyond its base.
 */
package com.js.banggong.ui.main.userOrder

class UserOrderPresenter : UserOrderContract.Presenter() {
}
