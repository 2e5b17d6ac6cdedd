/*
 * Concrete presenter for the main screen; it adds no behavior.
 */
package com.js.banggong.ui.main

class MainPresent : MainContract.Present() {

}
