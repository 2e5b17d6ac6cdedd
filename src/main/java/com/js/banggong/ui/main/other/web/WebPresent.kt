/*
 * Concrete presenter for the web screen, adding nothing to its base.
 */
package com.js.banggong.ui.main.other.web

class WebPresent :
    WebContract.Present() {

}
