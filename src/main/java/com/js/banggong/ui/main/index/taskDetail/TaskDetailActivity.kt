/*
 * Shows one task's details and lets the user call its publisher or take the order. initLogic reads
 * the id and position extras and asks the presenter for the task, and onGetTaskInfoSuccess fills
 * the views and stores the bean. The call button reads that stored bean. A successful order posts
 * an EventJ carrying the list position, then opens the orders screen and closes this one.
 */
package com.js.banggong.ui.main.index.taskDetail

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.ui.main.index.taskDetail.takeOrders.TaskOrdersActivity
import com.js.banggong.util.ImageLoader
import com.js.banggong.util.eventBus.EventJ
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.utilcode.PhoneUtils
import com.js.banggong.util.utilcode.ToastUtils
import com.js.banggong.widget.XCallPhoneTipPopup
import com.lxj.xpopup.XPopup
import com.lzy.ninegrid.ImageInfo
import com.lzy.ninegrid.NineGridView
import com.makeramen.roundedimageview.RoundedImageView
import org.greenrobot.eventbus.EventBus

class TaskDetailActivity : BaseActivity<TaskDetailContract.Presenter>(),
    TaskDetailContract.View {

    /**
     * The presenter is attached to this activity as it is created, so its callbacks land in the
     * methods below.
     */
    override fun getMPresenter(): TaskDetailContract.Presenter {
        return TaskDetailPresenter().apply {
            attachView(this@TaskDetailActivity)
        }
    }

    /**
     * Only the loading dialog is dismissed; no message is shown.
     */
    override fun onError() {
        hideDialog()
    }

    override fun onEmpty() {

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_task_detail
    }

    /**
     * Both stay 0 when the intent lacks the extra.
     */
    var id: Int = 0
    var position: Int = 0
    /**
     * Assigned only in onGetTaskInfoSuccess; reading it earlier throws, which is why the call
     * button checks isInitialized.
     */
    lateinit var taskDetailBean: TaskDetailBean

    override fun processLogic() {
    }

    /**
     * Reused across responses and cleared before each refill.
     */
    val imageInfo: ArrayList<ImageInfo> = ArrayList()
    lateinit var imageAdapter: ImageAdapter

    override fun initLogic() {
        findViewById<TextView>(R.id.tv_title).setText("工作详情")

        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            finish()
        }
        // Task info is requested only when an id extra is present. Without one, nothing loads, yet
        // the submit button would still send "0".
        if (intent.hasExtra("id")) {
            id = intent.getIntExtra("id", 0)
            mPresenter.get_task_info(id.toString())
        }
        if (intent.hasExtra("position")) {
            position = intent.getIntExtra("position", 0)
        }

        findViewById<NineGridView>(R.id.nine_gridview).setSingleImageSize(260)
        // A grid holding a single image draws it at ratio 1, so it is square.
        findViewById<NineGridView>(R.id.nine_gridview).setSingleImageRatio(1f)
    }

    override fun setListener() {

        findViewById<ImageView>(R.id.iv_call).clickWithTrigger {
            // Before the task info arrives, or when the mobile field is empty, a toast is shown
            // instead of the confirm popup.
            if (::taskDetailBean.isInitialized && taskDetailBean.mobile.isNotEmpty()) {
                XPopup.Builder(mContext).asCustom(
                    XCallPhoneTipPopup(
                        mContext,
                        "确定拨打电话吗？",
                        taskDetailBean.mobile,
                        object : XCallPhoneTipPopup.DialogDelegate {
                            override fun onSubmit() {
                                // The number is dialled only after the user confirms in the popup;
                                // cancelling does nothing.
                                PhoneUtils.dial(taskDetailBean.mobile)
                            }

                            override fun onCancel() {

                            }

                        })
                ).show()
            }else{
                ToastUtils.showShort("获取电话异常")
            }

        }

        findViewById<TextView>(R.id.tv_submit).clickWithTrigger {
            // Sends the id from the intent; it does not wait for the task info to load.
            mPresenter.order_receiving(id.toString())
        }
    }

    override fun onGetTaskInfoSuccess(bean: TaskDetailBean) {
        // Stored first, so the call button can use it even if a later view update fails.
        taskDetailBean = bean

        findViewById<TextView>(R.id.tv_task_name).setText(bean.task_name)
        findViewById<TextView>(R.id.tv_total_amount).setText(bean.total_amount)
        findViewById<TextView>(R.id.tv_start_end_text).setText(bean.start_end_text)
        findViewById<TextView>(R.id.tv_location).setText(bean.location + bean.address)

        //头像
        val ivHead = findViewById<RoundedImageView>(R.id.iv_head)
        ImageLoader.loadHead(mContext, ivHead, bean.avatar)
        findViewById<TextView>(R.id.tv_username).setText(bean.username)
        findViewById<TextView>(R.id.tv_scoring).setText(bean.scoring.toString() + "分")
        findViewById<TextView>(R.id.tv_pay_time).setText(bean.pay_time + " 发布")

        findViewById<TextView>(R.id.tv_task_desc).setText(bean.task_desc)

        findViewById<TextView>(R.id.tv_remark).setText(bean.remark)

        // Without this clear, a second response with 3 images would leave 6 in the grid instead of
        // 3.
        imageInfo.clear()
        if (bean.order_image_list.isNotEmpty()) {
            for (imageBean in bean.order_image_list) {
                val info = ImageInfo()
                info.setThumbnailUrl(imageBean.image)
                // The full-size URL reuses the thumbnail URL, so the preview loads the same image.
                info.setBigImageUrl(info.getThumbnailUrl())
                imageInfo.add(info)
            }
        }

        // A new adapter is built on each response around the shared list.
        imageAdapter = ImageAdapter(mContext, imageInfo)
        findViewById<NineGridView>(R.id.nine_gridview).setAdapter(imageAdapter)
    }

    override fun onorder_receivingSuccess(info: String) {
        ToastUtils.showShort(info)
        // The code 4 and the position this screen was opened with travel to EventBus subscribers.
        EventBus.getDefault().post(
            EventJ(
                4,
                position
            )
        )

        startActivity(Intent(mContext,TaskOrdersActivity::class.java))
        // Finishing after opening the orders screen keeps Back from returning to a task that was
        // already taken.
        finish()
    }

    override fun getContext(): Context {
        return mContext
    }
}
