/*
 * Shows a submit-success screen with a fixed title. The back arrow, system back and the submit
 * button all leave through onBackPressed, which sets RESULT_OK first. The presenter declares no
 * methods, so this screen makes no requests.
 */
package com.js.banggong.ui.main.mine.myWallet.withdrawal.success

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.util.ext.clickWithTrigger

/**
 * 功能：提交成功
 */
class SuccessWActivity : BaseActivity<SuccessWContract.Presenter>(), SuccessWContract.View {

    override fun getMPresenter(): SuccessWContract.Presenter {
            val p = SuccessWPresenter()
            p.attachView(this)
            return p
        }

    override fun getContext(): Context = mContext


    override fun getLayoutRes(): Int = R.layout.activity_success_w
    override fun processLogic() {
    }

    override fun initLogic() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener { onBackPressed() }

        findViewById<TextView>(R.id.tv_title).text = "提交成功"

    }


    /**
     * Every exit path runs through here, so the caller gets RESULT_OK whichever control the user
     * chose.
     */
    override fun onBackPressed() {
        // the result must be set before super finishes the activity
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
        finish()
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_submit).clickWithTrigger { onBackPressed() }

    }



    override fun onError() {
        hideDialog()
    }

    override fun onEmpty() {

    }

}
