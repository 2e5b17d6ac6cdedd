/*
 * One parsed comment row, with fields defaulting to zero or empty text.
 */
package com.js.banggong.ui.main.mine.comment

class CommentBean {
    var id = 0
    var score = 0
    var content = ""
    var createtime = ""
    var username = ""
    var mobile = ""

}
