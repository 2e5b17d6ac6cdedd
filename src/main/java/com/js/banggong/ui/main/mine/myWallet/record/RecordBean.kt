/*
 * Mutable holder for one account record; every field is a string defaulting to empty.
 */
package com.js.banggong.ui.main.mine.myWallet.record

class RecordBean {
    var change_money : String= ""
    var change_type : String= ""
    //减少 marks a decrease
    var change_direction : String = ""
    var createtime : String= ""

}
