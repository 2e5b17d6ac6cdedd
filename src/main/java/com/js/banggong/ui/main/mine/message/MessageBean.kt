/*
 * Holds one notice; is_see becomes 1 once the notice has been viewed.
 */
package com.js.banggong.ui.main.mine.message

class MessageBean {
    var id = ""
    var title = ""
    var createtime = ""
    var link_url = ""
    var is_see = 0
}
