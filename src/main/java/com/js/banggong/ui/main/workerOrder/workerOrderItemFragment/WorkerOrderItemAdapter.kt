/*
 * Binds one worker order to a list row: task text, wages, time, address, client avatar, name,
 * score and publish time. It then sets a status label and shows up to three action buttons. Every
 * bind first resets all buttons to grey and invisible, and new_order_status then decides which
 * ones appear. This way a recycled row never keeps a previous item's buttons. Button taps are
 * passed on as child clicks for the host to handle.
 */
package com.js.banggong.ui.main.workerOrder.workerOrderItemFragment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.js.banggong.R
import com.js.banggong.util.ImageLoader

import org.jetbrains.anko.textColor

/*
* 工人订单
* */
class WorkerOrderItemAdapter : BaseQuickAdapter<WorkerOrderItemBean, BaseViewHolder>(
    R.layout.item_worker_order_item
) {

    override fun convert(helper: BaseViewHolder, item: WorkerOrderItemBean) {
        helper.setText(R.id.tv_name,item.task_name)
        helper.setText(R.id.tv_desc,item.task_desc)
        helper.setText(R.id.tv_wages,item.total_amount)
        helper.setText(R.id.tv_time,item.start_end_text)
        // location and address are joined with no separator.
        helper.setText(R.id.tv_address,item.location+item.address)
        val image_photo = helper.getView<ImageView>(R.id.image_photo)
        ImageLoader.loadHead(
            mContext,
            image_photo,
            item.avatar
        )
        helper.setText(R.id.tv_client_name,item.username)
        // scoring is a Double, so a score of 5 shows as 5.0分.
        helper.setText(R.id.tv_client_grade,item.scoring.toString()+"分")
        // For example, a pay_time of 11 shows as 11 发布.
        helper.setText(R.id.tv_client_times,"${item.pay_time} 发布" )
        val tv_quality = helper.getView<TextView>(R.id.tv_quality)
        // Only 2, 3 and 4 get a label; any other order_status, such as 0, leaves the text blank.
        tv_quality.text = when(item.order_status){
            2 -> "进行中"
            3 -> "已完成"
            4 -> "已取消"
            else ->{""}
        }
        val ll_function = helper.getView<LinearLayout>(R.id.ll_btn)
        // Hidden by default; only new_order_status 1, 2 or 3 shows the bar again below.
        ll_function.visibility = View.GONE
        val tv_1 = helper.getView<TextView>(R.id.tv_btn_1)
        val tv_2 = helper.getView<TextView>(R.id.tv_btn_2)
        val tv_3 = helper.getView<TextView>(R.id.tv_btn_3)
        tv_1.textColor = Color.parseColor("#999999")
        tv_1.setBackgroundResource(R.drawable.bg_btn_order_1)
        tv_2.textColor = Color.parseColor("#999999")
        tv_2.setBackgroundResource(R.drawable.bg_btn_order_1)
        tv_3.textColor = Color.parseColor("#999999")
        tv_3.setBackgroundResource(R.drawable.bg_btn_order_1)
        tv_1.visibility = View.INVISIBLE
        tv_2.visibility = View.INVISIBLE
        tv_3.visibility = View.INVISIBLE
        // Registered for all three buttons, even while they are invisible; the child click handler
        // gets the view id and the row position.
        helper.addOnClickListener(R.id.tv_btn_1)
        helper.addOnClickListener(R.id.tv_btn_2)
        helper.addOnClickListener(R.id.tv_btn_3)
        when (item.new_order_status) {
            // Status 1 shows a black confirm-completed button and a yellow phone button.
            1 -> {
                ll_function.visibility = View.VISIBLE
                tv_1.visibility = View.VISIBLE
                tv_1.text = "确认完成"
                tv_1.textColor = Color.parseColor("#000000")
                tv_1.setBackgroundResource(R.drawable.bg_btn_order_3)
                tv_2.visibility = View.VISIBLE
                tv_2.text = "联系电话"
                tv_2.textColor = Color.parseColor("#FFC300")
                tv_2.setBackgroundResource(R.drawable.bg_btn_order_2)
            }
            // Status 2 shows the phone button first, then a grey agree-to-cancel button, so
            // tv_btn_1 means phone here, not confirm.
            2 -> {
                ll_function.visibility = View.VISIBLE
                tv_1.visibility = View.VISIBLE
                tv_1.text = "联系电话"
                tv_1.textColor = Color.parseColor("#FFC300")
                tv_1.setBackgroundResource(R.drawable.bg_btn_order_2)
                tv_2.visibility = View.VISIBLE
                tv_2.text = "同意取消"
                tv_2.textColor = Color.parseColor("#999999")
                tv_2.setBackgroundResource(R.drawable.bg_btn_order_1)
            }
            // Status 3 shows only the phone button; tv_2 and tv_3 stay invisible from the reset
            // above.
            3 -> {
                ll_function.visibility = View.VISIBLE
                tv_1.visibility = View.VISIBLE
                tv_1.text = "联系电话"
                tv_1.textColor = Color.parseColor("#FFC300")
                tv_1.setBackgroundResource(R.drawable.bg_btn_order_2)
            }
        }
    }

}
