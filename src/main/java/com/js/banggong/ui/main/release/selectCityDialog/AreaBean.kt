/*
 * Plain holder of an integer id, a name and an integer type.
 */
package com.js.banggong.ui.main.release.selectCityDialog

class AreaBean {
    var id = 0
    var name = ""
    var type = 0
}
