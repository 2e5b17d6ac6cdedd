/*
 * The concrete presenter for the paid screen adds nothing to the contract.
 */
package com.js.banggong.ui.main.mine.deposit.suggest

class SuggestDePresenter : SuggestDeContract.Presenter() {
}
