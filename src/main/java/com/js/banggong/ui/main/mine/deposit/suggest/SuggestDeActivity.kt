/*
 * Shows a fixed "payment succeeded" screen. The back arrow and the submit button both call the
 * same onBackPressed path, which reports RESULT_OK to the caller before closing. The presenter is
 * attached in getMPresenter but makes no requests.
 */
package com.js.banggong.ui.main.mine.deposit.suggest

import android.app.Activity.RESULT_OK
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.util.ext.clickWithTrigger

class SuggestDeActivity : BaseActivity<SuggestDeContract.Presenter>(), SuggestDeContract.View {
    override fun getMPresenter(): SuggestDeContract.Presenter {
        val presenter = SuggestDePresenter()
        presenter.attachView(this)
        return presenter
    }

    /**
     * Sets RESULT_OK before the superclass closes the screen, so the system back key, the back
     * arrow and tv_submit all return success to the caller.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        super.onBackPressed()
        finish()
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun onError() {
        hideDialog()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_suggest_de
    }

    override fun initLogic() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_title).text = "缴纳成功"
    }

    override fun processLogic() {
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_submit).clickWithTrigger {
            onBackPressed()
        }
    }

    override fun onEmpty() {
    }
}
