/*
 * Holds one transaction row, and every field defaults to an empty string.
 */
package com.js.banggong.ui.main.mine.myWallet2.record

class Record2Bean {
    var change_money = ""
    var change_type = ""
    var change_direction     = ""
    var createtime     = ""

}
