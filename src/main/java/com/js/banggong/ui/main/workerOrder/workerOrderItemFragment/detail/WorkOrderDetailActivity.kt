/*
 * Shows one order fetched by the integer "id" extra and lets the user act on it through a bottom
 * button bar. initLogic asks the presenter for the order, and onget_order_infoSuccess fills every
 * view, rebuilds the image grid and picks which buttons to show from new_order_status. Button taps
 * are routed by their visible label to itemChildClickListener, which opens a confirm popup, a dial
 * popup or CompletedActivity. The order is fetched again after a successful cancel-agreement and
 * on an EventBus event with code 16; registration in initLogic is paired with unregistering in
 * onDestroy.
 */
package com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View

import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.ui.main.index.taskDetail.ImageAdapter
import com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail.completed.CompletedActivity
import com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.WorkerOrderItemBean
import com.js.banggong.util.ImageLoader
import com.js.banggong.util.eventBus.EventJ
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.utilcode.PhoneUtils
import com.js.banggong.util.utilcode.ToastUtils
import com.js.banggong.widget.XCallPhoneTipPopup
import com.js.banggong.widget.XDeleteTipPopup
import com.lxj.xpopup.XPopup
import com.lzy.ninegrid.ImageInfo
import kotlinx.android.synthetic.main.activity_work_order_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class WorkOrderDetailActivity : BaseActivity<WorkOrderDetailContract.Presenter>(),
    WorkOrderDetailContract.View {
    /**
     * Each call builds a new presenter and attaches this view to it, so every getMPresenter() call
     * elsewhere in this class goes through a fresh instance.
     */
    override fun getMPresenter(): WorkOrderDetailContract.Presenter {
        return WorkOrderDetailPresenter().also {
            it.attachView(this@WorkOrderDetailActivity)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_work_order_detail
    }

    override fun initLogic() {
        EventBus.getDefault().register(this)
        tv_title.text = "工作详情"
        image_back.setOnClickListener {
            finish()
        }
        // Without the "id" extra nothing is fetched, id stays 0 and the screen keeps its layout
        // defaults.
        if (intent.hasExtra("id")) {
            id = intent.getIntExtra("id", 0)
            getMPresenter().get_order_info(id.toString())
        }
        if (intent.hasExtra("position")) {
            position = intent.getIntExtra("position", 0)
        }

        nine_gridview.setSingleImageSize(260)
        nine_gridview.setSingleImageRatio(1f)
    }

    override fun setListener() {
        iv_call.clickWithTrigger {
            // workerOrderItemBean is lateinit and only assigned when the fetch succeeds, so a tap
            // before that would throw without this check.
            if (!::workerOrderItemBean.isInitialized) {
                ToastUtils.showShort("获取电话异常")
                return@clickWithTrigger
            }
            val builder = mContext?.let { XPopup.Builder(it) }
            builder?.asCustom(workerOrderItemBean.mobile.let {
                mContext?.let { it1 ->
                    XCallPhoneTipPopup(
                        it1,
                        "确定拨打电话吗？", it, object : XCallPhoneTipPopup.DialogDelegate {
                            override fun onSubmit() {
                                PhoneUtils.dial(workerOrderItemBean.mobile)

                            }

                            override fun onCancel() {

                            }

                        }
                    )
                }
            })!!.show()
        }
        // All three buttons pass their current text rather than a fixed action, so the labels set
        // in onget_order_infoSuccess must match the strings in itemChildClickListener exactly.
        tv_btn_1.clickWithTrigger {
            itemChildClickListener(tv_btn_1.text.toString())
        }
        tv_btn_2.clickWithTrigger {
            itemChildClickListener(tv_btn_2.text.toString())
        }
        tv_btn_3.clickWithTrigger {
            itemChildClickListener(tv_btn_3.text.toString())
        }
    }

    /**
     * Both default to 0 until read from the intent in initLogic; id is reused for every reload.
     */
    var position = 0
    var id = 0

    override fun processLogic() {


    }

    /**
     * Set on each successful fetch and read by the click handlers; it holds the latest order after
     * any reload.
     */
    lateinit var workerOrderItemBean: WorkerOrderItemBean
    override fun onget_order_infoSuccess(bean: WorkerOrderItemBean) {
        workerOrderItemBean = bean
        tv_task_name.text = bean.task_name
        tv_total_amount.text = bean.total_amount
        tv_start_end_text.text = bean.start_end_text
        tv_location.text = "${bean.location}${bean.address}"
        ImageLoader.loadHead(getMContext(), iv_head, bean.avatar)
        tv_username.text = bean.username
        tv_scoring.text = "${bean.scoring}分"
        tv_pay_time.text = "${bean.pay_time} 发布"
        tv_task_desc.text = bean.task_desc
        tv_remark.text = bean.remark
        // Cleared first because this method runs again on every reload, and appending without
        // clearing would duplicate images.
        imageInfo.clear()
        if (bean.order_image_list.isNotEmpty()) {
            for (imageBean in bean.order_image_list) {
                val info = ImageInfo()
                info.thumbnailUrl = imageBean.image
                // The same URL serves as thumbnail and full-size image.
                info.bigImageUrl = info.thumbnailUrl
                imageInfo.add(info)
            }
        }
        // A new adapter is built and attached on every load instead of updating the old one.
        imageAdapter = ImageAdapter(getMContext(), imageInfo)
        nine_gridview.adapter = imageAdapter

        var status_name = ""
        // Only order_status 2, 3 and 4 have labels; any other value leaves the status text empty.
        when (bean.order_status) {
            2 -> {
                status_name = "进行中"
            }
            3 -> {
                status_name = "已完成"
            }
            4 -> {
                status_name = "已取消"
            }
        }


        tv_order_status.text = status_name

        // Bar and buttons are reset to hidden, grey and the default background before the switch
        // below, so a reload after a state change leaves no stale button from the earlier state.
        ll_btn.visibility = View.GONE
        tv_btn_1.textColor = Color.parseColor("#999999")
        tv_btn_1.backgroundResource = R.drawable.bg_btn_order_1
        tv_btn_2.textColor = Color.parseColor("#999999")
        tv_btn_2.backgroundResource = R.drawable.bg_btn_order_1
        tv_btn_3.textColor = Color.parseColor("#999999")
        tv_btn_3.backgroundResource = R.drawable.bg_btn_order_1


        // INVISIBLE rather than GONE keeps each button's space in the row, so visible buttons stay
        // in place.
        tv_btn_1.visibility = View.INVISIBLE
        tv_btn_2.visibility = View.INVISIBLE
        tv_btn_3.visibility = View.INVISIBLE
        // 1 shows "确认完成" plus "联系电话", 2 shows "联系电话" plus "同意取消", 3 shows only "联系电话"; e.g.
        // new_order_status 3 leaves tv_btn_2 and tv_btn_3 invisible. Any other value keeps the
        // whole bar hidden.
        when (bean.new_order_status) {

            1 -> {
                ll_btn.visibility = View.VISIBLE
                tv_btn_1.visibility = View.VISIBLE
                tv_btn_1.text = "确认完成"
                tv_btn_1.textColor = Color.parseColor("#000000")
                tv_btn_1.backgroundResource = R.drawable.bg_btn_order_3

                tv_btn_2.visibility = View.VISIBLE
                tv_btn_2.text = "联系电话"
                tv_btn_2.textColor = Color.parseColor("#FFC300")
                tv_btn_2.backgroundResource = R.drawable.bg_btn_order_2
            }

            2 -> {
                ll_btn.visibility = View.VISIBLE
                tv_btn_1.visibility = View.VISIBLE
                tv_btn_1.text = "联系电话"
                tv_btn_1.textColor = Color.parseColor("#FFC300")
                tv_btn_1.backgroundResource = R.drawable.bg_btn_order_2

                tv_btn_2.visibility = View.VISIBLE
                tv_btn_2.text = "同意取消"
                tv_btn_2.textColor = Color.parseColor("#999999")
                tv_btn_2.backgroundResource = R.drawable.bg_btn_order_1
            }
            3 -> {
                ll_btn.visibility = View.VISIBLE
                tv_btn_1.visibility = View.VISIBLE
                tv_btn_1.text = "联系电话"
                tv_btn_1.textColor = Color.parseColor("#FFC300")
                tv_btn_1.backgroundResource = R.drawable.bg_btn_order_2
            }

        }


    }

    /**
     * Reloads with the stored id so the status text and buttons reflect the order after
     * cancellation.
     */
    override fun onagree_cancel_orderSuccess(info: String) {
        ToastUtils.showShort(info)
        getMPresenter().get_order_info(id.toString())

    }

    override fun getContext(): Context {
        return getMContext()

    }

    override fun onEmpty() {

    }

    /**
     * Only dismisses the loading dialog; the views keep whatever they showed before.
     */
    override fun onError() {
        hideDialog()
    }

    // Dispatches on the button's current label
    private fun itemChildClickListener(btnText: String) {
        // An unknown label, including tv_btn_3 which is never given text here, falls through and
        // does nothing.
        when (btnText) {

            "同意取消" -> {
                val builder = mContext?.let { XPopup.Builder(it) }
                builder?.asCustom(mContext?.let {
                    XDeleteTipPopup(
                        it,
                        "确认同意取消该订单？",
                        "确认取消",
                        object : XDeleteTipPopup.DialogDelegate {
                            override fun onSubmit() {
                                // Sends the fetched order's own id, not the intent id, to the
                                // presenter only after the user confirms.
                                getMPresenter().agree_cancel_order(workerOrderItemBean.id)

                            }

                            override fun onCancel() {

                            }

                        })
                })!!.show()
            }

            "联系电话" -> {
                // Unlike the iv_call handler, this path does not check that workerOrderItemBean is
                // initialized; it relies on the button only being visible after a successful load.
                if (workerOrderItemBean.mobile.isNotEmpty()) {
                    val builder = mContext?.let { XPopup.Builder(it) }
                    builder?.asCustom(mContext?.let {
                        XCallPhoneTipPopup(
                            it,
                            "确定拨打电话吗？",
                            workerOrderItemBean.mobile,
                            object : XCallPhoneTipPopup.DialogDelegate {
                                override fun onSubmit() {
                                    PhoneUtils.dial(workerOrderItemBean.mobile)

                                }

                                override fun onCancel() {

                                }

                            })
                    })!!.show()
                } else {
                    ToastUtils.showShort("获取电话异常")
                }

            }




            "确认完成" -> {
                // Passes the order id with type 1 to CompletedActivity; this screen does not wait
                // for a result from it.
                startActivity(Intent(mContext, CompletedActivity::class.java)
                    .apply {
                        putExtra("id", workerOrderItemBean.id)
                        putExtra("type", 1)
                    }
                )

            }
        }
    }


    /**
     * Shared by the nine-grid adapter; refilled in place on each load.
     */
    val imageInfo = ArrayList<ImageInfo>()
    lateinit var imageAdapter: ImageAdapter


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread so the presenter call and later view updates run there; code 16
     * triggers a full reload of the current order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventJ) {
        when (event.code) {
            16 -> {
                getMPresenter().get_order_info(id.toString())
            }

        }
    }





}
