/*
 * Shows one user order: the order id from the intent is sent to the presenter, and its success
 * callback fills the text fields and the nine-grid images. It also shows the worker header or a
 * loading placeholder, then lays out up to three action buttons from new_order_status. Each button
 * tap passes the button's current label to itemChildClickListener, which confirms completion,
 * cancels or dials. A successful cancel, or an EventBus event with code 9, fetches the same id
 * again and redraws the whole screen. The activity registers with EventBus in initLogic and
 * unregisters in onDestroy.
 */
package com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.ui.main.index.taskDetail.ImageAdapter
import com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail.completed.CompletedActivity
import com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.WorkerOrderItemBean
import com.js.banggong.util.ImageLoader
import com.js.banggong.util.eventBus.EventJ
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.utilcode.ToastUtils
import com.js.banggong.widget.XCallPhoneTipPopup
import com.js.banggong.widget.XDeleteTipPopup
import com.lxj.xpopup.XPopup
import com.lzy.ninegrid.ImageInfo
import com.lzy.ninegrid.NineGridView
import com.makeramen.roundedimageview.RoundedImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserOrderDetailActivity :
    BaseActivity<UserOrderDetailContract.Presenter>(),
    UserOrderDetailContract.View {

    /**
     * Holds the grid's image entries; kept across reloads and cleared at the start of each
     * successful load.
     */
    val imageInfo = ArrayList<ImageInfo>()
    lateinit var imageAdapter: ImageAdapter
    /**
     * Set only in onget_user_order_infoSuccess; the button handlers and dialogs read it, so they
     * rely on a load having completed first.
     */
    lateinit var workerOrderItemBean: WorkerOrderItemBean
    var position = 0
    /**
     * Stays 0 when the intent has no "id" extra; every later refetch reuses this value.
     */
    var id = 0


    override fun getLayoutRes(): Int {
        return R.layout.activity_user_order_detail
    }

    override fun getMPresenter(): UserOrderDetailContract.Presenter {
        return UserOrderDetailPresenter().apply {
            attachView(this@UserOrderDetailActivity)
        }
    }

    override fun initLogic() {
        // Registration must come before any event can reach onMessageEvent; onDestroy undoes it.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.tv_title).text = "工作详情"
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            finish()
        }
        // The fetch is sent only when the extra exists, so without it the screen is never filled
        // and workerOrderItemBean stays unset.
        if (intent.hasExtra("id")) {
            id = intent.getIntExtra("id", 0)
            mPresenter.get_user_order_info(id.toString())
        }

        if (intent.hasExtra("position")) {
            position = intent.getIntExtra("position", 0)
        }
        // Size and 1:1 ratio used when the grid shows a single image.
        findViewById<NineGridView>(R.id.nine_gridview).setSingleImageSize(260)
        findViewById<NineGridView>(R.id.nine_gridview).setSingleImageRatio(1f)
    }

    override fun setListener() {
        // One listener instance is created and invoked as a function with the tapped view on each
        // throttled click.
        val callListener = UserOrderDetailCallClickListener(this)
        findViewById<ImageView>(R.id.iv_call).clickWithTrigger {
            callListener(it)
        }
        // Buttons dispatch by their displayed text, so the labels set in the success callback must
        // match the strings in itemChildClickListener exactly.
        findViewById<TextView>(R.id.tv_btn_1).clickWithTrigger {
            itemChildClickListener(findViewById<TextView>(R.id.tv_btn_1).text.toString())
        }
        findViewById<TextView>(R.id.tv_btn_2).clickWithTrigger {
            itemChildClickListener(findViewById<TextView>(R.id.tv_btn_2).text.toString())
        }
        findViewById<TextView>(R.id.tv_btn_3).clickWithTrigger {
            itemChildClickListener(findViewById<TextView>(R.id.tv_btn_3).text.toString())
        }
    }

    override fun onget_user_order_infoSuccess(bean: WorkerOrderItemBean) {
        workerOrderItemBean = bean
        findViewById<TextView>(R.id.tv_task_name).text = workerOrderItemBean.task_name
        findViewById<TextView>(R.id.tv_total_amount).text = workerOrderItemBean.total_amount
        findViewById<TextView>(R.id.tv_start_end_text).text = workerOrderItemBean.start_end_text
        findViewById<TextView>(R.id.tv_location).text = workerOrderItemBean.location + workerOrderItemBean.address
        findViewById<TextView>(R.id.tv_pay_time).text = workerOrderItemBean.pay_time + " 发布"
        findViewById<TextView>(R.id.tv_task_desc).text = workerOrderItemBean.task_desc
        findViewById<TextView>(R.id.tv_remark).text = workerOrderItemBean.remark
        // Clearing first keeps a reload from appending duplicates of the previous images.
        imageInfo.clear()
        if (!workerOrderItemBean.order_image_list.isEmpty()) {
            for (bean in workerOrderItemBean.order_image_list) {
                val info = ImageInfo()
                info.setThumbnailUrl(bean.image)
                // The full-size URL is the same as the thumbnail URL.
                info.setBigImageUrl(info.getThumbnailUrl())
                imageInfo.add(info)
            }
        }

        // A new adapter is built on every load and replaces the grid's previous one.
        imageAdapter = ImageAdapter(mContext, imageInfo)
        findViewById<NineGridView>(R.id.nine_gridview).setAdapter(imageAdapter)

        //用户信息  2进行中 3已完成 4已取消
        if (workerOrderItemBean.username.isNotEmpty()) {
            // A non-empty username shows the header; an empty one hides it and shows the loading
            // text instead.
            findViewById<LinearLayout>(R.id.ll_head).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_loading).visibility = View.GONE
            ImageLoader.loadHead(mContext, findViewById<RoundedImageView>(R.id.iv_head), workerOrderItemBean.avatar)
            findViewById<TextView>(R.id.tv_username).text = workerOrderItemBean.username
            findViewById<TextView>(R.id.tv_scoring).text = workerOrderItemBean.scoring.toString() + "分"
            // For example, order_status 3 gives "已完成"; any value outside 2–4 leaves the status
            // text empty.
            val statusName = when (workerOrderItemBean.order_status) {
                2 -> "进行中"
                3 -> "已完成"
                4 -> "已取消"
                else -> ""
            }
            findViewById<TextView>(R.id.tv_order_status).text = statusName
        } else {
            findViewById<LinearLayout>(R.id.ll_head).visibility = View.GONE
            findViewById<TextView>(R.id.tv_loading).visibility = View.VISIBLE
        }
        // Every button is reset to hidden and grey before the switch, so a reload after a status
        // change never keeps labels or colours from the earlier state.
        findViewById<LinearLayout>(R.id.ll_btn).visibility = View.GONE
        findViewById<TextView>(R.id.tv_btn_1).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.tv_btn_1).setBackgroundResource(R.drawable.bg_btn_order_1)


        findViewById<TextView>(R.id.tv_btn_2).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.tv_btn_2).setBackgroundResource(R.drawable.bg_btn_order_1)

        findViewById<TextView>(R.id.tv_btn_3).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.tv_btn_3).setBackgroundResource(R.drawable.bg_btn_order_1)

        // INVISIBLE keeps the hidden buttons' space in the row, while the whole row is GONE until
        // a case shows it.
        findViewById<TextView>(R.id.tv_btn_1).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_btn_2).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_btn_3).visibility = View.INVISIBLE
        // Example: status 1 with a username shows cancel in button 1 and contact in button 2.
        // Status 2 without a username leaves the row hidden. Status 3 shows confirm-complete. Any
        // other value shows no buttons.
        when (workerOrderItemBean.new_order_status) {
            1 -> {
                findViewById<LinearLayout>(R.id.ll_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_btn_1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_btn_1).text = "取消订单"
                findViewById<TextView>(R.id.tv_btn_1).setTextColor(Color.parseColor("#999999"))
                findViewById<TextView>(R.id.tv_btn_1).setBackgroundResource(R.drawable.bg_btn_order_1)

                if (workerOrderItemBean.username.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_btn_2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_btn_2).text = "联系电话"
                    findViewById<TextView>(R.id.tv_btn_2).setTextColor(Color.parseColor("#FFC300"))
                    findViewById<TextView>(R.id.tv_btn_2).setBackgroundResource(R.drawable.bg_btn_order_2)
                }
            }
            2 -> {
                if (workerOrderItemBean.username.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_btn).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_btn_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_btn_1).text = "联系电话"
                    findViewById<TextView>(R.id.tv_btn_1).setTextColor(Color.parseColor("#FFC300"))
                    findViewById<TextView>(R.id.tv_btn_1).setBackgroundResource(R.drawable.bg_btn_order_2)
                }
            }
            3 -> {
                findViewById<LinearLayout>(R.id.ll_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_btn_1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_btn_1).text = "确认完成"
                findViewById<TextView>(R.id.tv_btn_1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.tv_btn_1).setBackgroundResource(R.drawable.bg_btn_order_3)
            }
        }
    }

    /**
     * Refetching after a cancel redraws the buttons for the order's new status.
     */
    override fun onuser_cancel_orderSuccess(info: String) {
        ToastUtils.showShort(info)
        mPresenter.get_user_order_info(id.toString())
    }

    override fun getContext(): Context {
        return mContext
    }

    /**
     * Only the progress dialog is hidden; the fields keep whatever the last successful load set.
     */
    override fun onError() {
        hideDialog()
    }

    override fun onEmpty() {
    }

    /**
     * 按钮点击回调
     */
    private fun itemChildClickListener(btnText: String) {
        // Labels that match none of the branches do nothing.
        when (btnText) {
            "确认完成" -> {
                val intent = Intent(mContext, CompletedActivity::class.java)
                // The order id from the loaded bean is passed along with type 0.
                intent.putExtra("id", workerOrderItemBean.id)
                intent.putExtra("type", 0)
                startActivity(intent)
            }

            "取消订单" -> {
                XPopup.Builder(mContext)
                    .asCustom(
                        XDeleteTipPopup(
                            mContext,
                            "确认取消该订单？",
                            "确认取消",
                            object : XDeleteTipPopup.DialogDelegate {
                                override fun onSubmit() {
                                    // The cancel request is sent only on confirm; its success
                                    // arrives at onuser_cancel_orderSuccess, which reloads.
                                    mPresenter.user_cancel_order(workerOrderItemBean.id)
                                }

                                override fun onCancel() {
                                }
                            }
                        )
                    ).show()
            }
            "联系电话" -> {
                // An empty mobile number shows a toast instead of the dial popup.
                if (workerOrderItemBean.mobile.isNotEmpty()) {
                    XPopup.Builder(mContext)
                        .asCustom(
                            XCallPhoneTipPopup(
                                mContext,
                                "确定拨打电话吗？",
                                workerOrderItemBean.mobile,
                                UserOrderDetailDialDelegate(workerOrderItemBean)
                            )
                        ).show()
                } else {
                    ToastUtils.showShort("获取电话异常")
                }
            }
        }
    }

    override fun processLogic() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the register call in initLogic, so no events reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventJ) {
        // Only code 9 triggers a reload, using the id stored in initLogic.
        if (event.code == 9) {
            mPresenter.get_user_order_info(id.toString())
        }
    }
}
