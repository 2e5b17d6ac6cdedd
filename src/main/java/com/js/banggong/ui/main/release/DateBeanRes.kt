/*
 * Pairs an integer type with a Date, which defaults to the time of construction.
 */
package com.js.banggong.ui.main.release

import java.util.Date

class DateBeanRes {

    var type = 0
    var date = Date()

}
