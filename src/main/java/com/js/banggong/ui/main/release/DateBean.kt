/*
 * Pairs an integer type with a date string, defaulting to 0 and empty.
 */
package com.js.banggong.ui.main.release

class DateBean {

    var type = 0
    var dateStr = ""
 
}
