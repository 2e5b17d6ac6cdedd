/*
 * Fills each item_message row with the message's title and creation time. The row's dot is visible
 * only while is_see is 0; any other value hides it with GONE, so it takes no space.
 */
package com.js.banggong.ui.main.mine.message

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.js.banggong.R

class MessageAdapter : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_message) {
    override fun convert(helper: BaseViewHolder, item: MessageBean) {
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_createtime, item.createtime)
        // 未读消息显示红点
        helper.getView<View>(R.id.v_dot).visibility = if (item.is_see == 0) View.VISIBLE else View.GONE
    }
}
