/*
 * Binds one order row per WorkerOrderItemBean. Each row shows text fields, a worker header only
 * when a username is present, and up to two action buttons chosen by new_order_status. Every
 * recycled row is first reset to a hidden bar of grey, invisible buttons, and then the status
 * branch turns on only what applies. Button taps are registered as child clicks, so the listener
 * that owns this adapter decides what each button does.
 */
package com.js.banggong.ui.main.userOrder.userOrderItemFragment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.js.banggong.R
import com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.WorkerOrderItemBean
import com.js.banggong.util.ImageLoader

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class UserOrderItemAdapter : BaseQuickAdapter<WorkerOrderItemBean, BaseViewHolder>(R.layout.item_user_order_item) {
    override fun convert(helper: BaseViewHolder, item: WorkerOrderItemBean) {
        helper.setText(R.id.tv_title, item.task_name)
        helper.setText(R.id.tv_content, item.task_desc)
        helper.setText(R.id.tv_pay, item.total_amount)
        helper.setText(R.id.tv_time, item.start_end_text)
        // Location and address are joined with no separator.
        helper.setText(R.id.tv_detail, item.location + item.address)

        val ivHead = helper.getView<ImageView>(R.id.iv_head)
        val llHead = helper.getView<LinearLayout>(R.id.ll_head)
        val tvLoading = helper.getView<TextView>(R.id.tv_loading)

        // An empty username hides the header and shows the loading text instead. The status label
        // is set only in the non-empty branch, where it is visible.
        if (item.username.isNotEmpty()) {
            llHead.visibility = View.VISIBLE
            tvLoading.visibility = View.GONE
            ImageLoader.loadHead(mContext,ivHead,item.avatar)
            helper.setText(R.id.tv_name,item.username)
            helper.setText(R.id.tv_score,"${item.scoring}分")
            // order_status 2, 3 and 4 map to in progress, completed and cancelled; any other code
            // shows an empty label.
            helper.setText(R.id.tv_status_name,when(item.order_status){
                2->"进行中"
                3->"已完成"
                4->"已取消"
                else->""
            })
        } else {
            llHead.visibility = View.GONE
            tvLoading.visibility = View.VISIBLE
        }
        helper.setText(R.id.tv_date,"${item.pay_time} 发布")

        // 操作按钮区
        val llBtn = helper.getView<LinearLayout>(R.id.ll_button)
        // Holders are reused, so every button state is reset here before the status branch.
        // Without this reset, a row would keep the previous item's buttons and colours.
        llBtn.visibility = View.GONE
        val tvBtn1 = helper.getView<TextView>(R.id.tv_button_1)
        val tvBtn2 = helper.getView<TextView>(R.id.tv_button_2)
        val tvBtn3 = helper.getView<TextView>(R.id.tv_button_3)

        tvBtn1.textColor = Color.parseColor("#999999")
        tvBtn1.backgroundResource = R.drawable.bg_btn_order_1
        tvBtn2.textColor = Color.parseColor("#999999")
        tvBtn2.backgroundResource = R.drawable.bg_btn_order_1
        tvBtn3.textColor = Color.parseColor("#999999")
        tvBtn3.backgroundResource = R.drawable.bg_btn_order_1

        // INVISIBLE rather than GONE keeps each button's slot in the bar.
        tvBtn1.visibility = View.INVISIBLE
        tvBtn2.visibility = View.INVISIBLE
        tvBtn3.visibility = View.INVISIBLE
        helper.addOnClickListener(R.id.tv_button_1)
        helper.addOnClickListener(R.id.tv_button_2)
        helper.addOnClickListener(R.id.tv_button_3)

        // For example, status 1 with a username shows Cancel order plus a yellow Contact phone
        // button. Status 2 without a username leaves the bar hidden. Status 3 shows a black
        // Confirm completion button. Any other value keeps the bar hidden.
        when(item.new_order_status){
            1->{
                llBtn.visibility = View.VISIBLE
                tvBtn1.visibility = View.VISIBLE
                tvBtn1.text = "取消订单"

                tvBtn1.textColor = Color.parseColor("#999999")
                tvBtn1.backgroundResource = R.drawable.bg_btn_order_1

                if (item.username.isNotEmpty()) {
                    tvBtn2.visibility = View.VISIBLE
                    tvBtn2.text = "联系电话"

                    tvBtn2.textColor = Color.parseColor("#FFC300")
                    tvBtn2.backgroundResource = R.drawable.bg_btn_order_2
                }
            }
            2->{
                if (item.username.isNotEmpty()) {
                    llBtn.visibility = View.VISIBLE
                    tvBtn1.visibility = View.VISIBLE
                    tvBtn1.text = "联系电话"

                    tvBtn1.textColor = Color.parseColor("#FFC300")
                    tvBtn1.backgroundResource = R.drawable.bg_btn_order_2
                }
            }
            3->{
                llBtn.visibility = View.VISIBLE
                tvBtn1.visibility = View.VISIBLE
                tvBtn1.text = "确认完成"

                tvBtn1.textColor = Color.parseColor("#000000")
                tvBtn1.backgroundResource = R.drawable.bg_btn_order_3
            }
        }


    }
}
