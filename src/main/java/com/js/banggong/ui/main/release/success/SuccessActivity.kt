/*
 * Shows a fixed success screen after publishing and always hands RESULT_OK back to the caller. The
 * back arrow, the submit button and the system back key all end in onBackPressed. The presenter is
 * built with this view attached and adds no logic.
 */
package com.js.banggong.ui.main.release.success

import android.app.Activity
import android.content.Context

import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.util.ext.clickWithTrigger
import kotlinx.android.synthetic.main.activity_success.*

class SuccessActivity : BaseActivity<SuccessContract.Presenter>(), SuccessContract.View {
    override fun getMPresenter(): SuccessContract.Presenter {
        return SuccessPresenter().apply {
            attachView(this@SuccessActivity)
        }
    }

    override fun onError() {
        hideDialog()
    }

    override fun getContext(): Context {
        return getMContext()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_success
    }

    override fun processLogic() {
    }

    override fun setListener() {
        // The submit button goes through clickWithTrigger, while the back arrow uses a plain
        // listener; both reach the same result-setting path.
        tv_submit.clickWithTrigger {
        onBackPressed()
        }
    }

    override fun initLogic() {
        image_back.setOnClickListener {
            onBackPressed()
        }
        tv_title.text = "发布成功"

    }

    override fun onEmpty() {
    }
    override fun onBackPressed() {
        // The result must be set before the activity finishes, or it is not delivered
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
        finish()
    }
}
