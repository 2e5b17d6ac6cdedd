/*
 * Presenter for the address screen; it adds no behavior to its base.
 */
package com.js.banggong.ui.main.release.address

class AddressPresenter : AddressContract.Presenter() {

}
