/*
 * Pairs the view callback for a loaded comment page with the presenter call that requests page p
 * for a part.
 */
package com.js.banggong.ui.main.mine.comment

import com.js.banggong.base.BasePresent
import com.js.banggong.base.BaseView

class CommentContract {
    interface View : BaseView {
        fun onget_comment_listSuccess(list :List<CommentBean>)
    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun get_comment_list(p:Int,part:Int)

    }
}
