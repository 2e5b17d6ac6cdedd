/*
 * The concrete success presenter, which adds nothing to its base.
 */
package com.js.banggong.ui.main.release.success

class SuccessPresenter : SuccessContract.Presenter() {
}
