/*
 * Binds one TaskBean into an item_task row: the task texts, the publisher avatar and name, and the
 * rating and publish time, each with a fixed suffix.
 */
package com.js.banggong.ui.main.index

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.js.banggong.R
import com.js.banggong.util.ImageLoader

class TaskAdapter : BaseQuickAdapter<TaskBean, BaseViewHolder>(R.layout.item_task) {
    override fun convert(helper: BaseViewHolder, item: TaskBean) {
        helper.setText(R.id.tv_task_name, item.task_name)
        helper.setText(R.id.tv_task_desc, item.task_desc)
        helper.setText(R.id.tv_total_amount, item.total_amount)
        helper.setText(R.id.tv_start_end_text, item.start_end_text)
        // location and address are joined with no separator, so "A" and "B" show as "AB".
        helper.setText(R.id.tv_location, item.location + item.address)

        //头像
        val ivHead = helper.getView<ImageView>(R.id.iv_head)
        ImageLoader.loadHead(mContext, ivHead, item.avatar)
        helper.setText(R.id.tv_username, item.username)
        // scoring is a Double, so 4.5 shows as "4.5分" and 5 shows as "5.0分".
        helper.setText(R.id.tv_scoring, item.scoring.toString()+"分")
        // pay_time is shown as it stands, followed by a space and "发布".
        helper.setText(R.id.tv_pay_time, item.pay_time+" 发布")
    }
}
