package com.js.banggong.ui.main.mine.invite

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.js.banggong.R
import com.js.banggong.util.ImageLoader

/**
 * Binds each invited user to an item_invite row. It loads the avatar through ImageLoader.loadHead
 * and sets the name, the creation time and the invitation money with a plus sign in front, so "5"
 * is shown as "+5".
 */
class InviteAdapter : BaseQuickAdapter<InviteBean.UserBean, BaseViewHolder>(R.layout.item_invite) {
    override fun convert(helper: BaseViewHolder, item: InviteBean.UserBean) {
        val imageView = helper.getView<ImageView>(R.id.image_head)
        ImageLoader.loadHead(mContext, imageView, item.avatar)

        helper.setText(R.id.tv_name, item.username)
        helper.setText(R.id.tv_time, item.createtime)
        helper.setText(R.id.tv_invitation_money, "+" + item.invitation_money)
    }
}
