/*
 * Adds nothing to the splash contract's base presenter.
 */
package com.js.banggong.ui.splash

class SplashPresenter : SplashContract.Presenter() {
}
