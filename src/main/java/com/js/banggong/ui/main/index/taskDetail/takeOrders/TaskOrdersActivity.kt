/*
 * Shows the confirmation screen after an order is accepted. The back icon, the system back key and
 * the submit button all go through onBackPressed. That method sets RESULT_OK for the calling
 * screen and closes this one.
 */
package com.js.banggong.ui.main.index.taskDetail.takeOrders

import android.app.Activity
import android.content.Context
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.util.ext.clickWithTrigger
import kotlinx.android.synthetic.main.activity_task_orders.*

class TaskOrdersActivity : BaseActivity<TaskOrdersContract.Presenter>(), TaskOrdersContract.View {
    override fun getLayoutRes(): Int {
        return R.layout.activity_task_orders
    }

    override fun getMPresenter(): TaskOrdersContract.Presenter {
        // The presenter is bound to this activity as soon as it is built.
        return TaskOrdersPresenter().apply {
            attachView(this@TaskOrdersActivity)
        }
    }

    override fun initLogic() {
        tv_title.text = "接单成功"
        image_back.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun processLogic() {

    }

    override fun setListener() {
        // The submit button leads to the same exit as the back paths, so every exit returns the
        // same result.
        tv_submit.clickWithTrigger {
            onBackPressed()
        }
    }

    override fun getContext(): Context {
        return mContext
    }

    // This only hides the progress dialog and shows no message.
    override fun onError() {
        hideDialog()
    }

    override fun onEmpty() {

    }
}
