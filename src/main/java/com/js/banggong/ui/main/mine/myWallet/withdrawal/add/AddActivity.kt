/*
 * Lets the user enter an account name and number for a withdrawal account and sends them through
 * AddPresenter. The "type" extra picks the title and hints. On success the activity shows the
 * server message, returns RESULT_OK to the caller and closes. On error it only hides the dialog.
 */
package com.js.banggong.ui.main.mine.myWallet.withdrawal.add

import android.app.Activity
import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.utilcode.ToastUtils

/**
 * 功能：添加支付宝/银行卡
 */
class AddActivity : BaseActivity<AddContract.Presenter>(), AddContract.View {

    /**
     * Account kind, sent to the server as text. It stays 1 when the intent has no "type" extra.
     * Any value other than 1 or 2 keeps the layout's own title and hints.
     */
    var type = 1

    /**
     * Builds a fresh AddPresenter and attaches this view, so the presenter's callbacks reach
     * oncreate_accountSuccess and onError.
     */
    override fun getMPresenter(): AddContract.Presenter {
            val p = AddPresenter()
            p.attachView(this)
            return p
        }

    override fun getContext(): Context = mContext


    override fun getLayoutRes(): Int = R.layout.activity_add
    override fun processLogic() {
    }

    override fun initLogic() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener { finish() }

        intent.apply {
            // Only an explicit extra changes the labels: for example type=2 sets the bank card
            // title and hints. With no extra, type stays 1 but the layout's default labels are
            // kept.
            if (hasExtra("type"))
                getIntExtra("type", 1).let {
                    this@AddActivity.type = it

                    when (this@AddActivity.type) {
                        1 -> {
                            findViewById<TextView>(R.id.tv_title).text = "添加支付宝"
                            findViewById<EditText>(R.id.et_account_name).hint = "请输入支付宝姓名"
                            findViewById<EditText>(R.id.et_account_number).hint = "请输入支付宝账号"
                        }
                        2 -> {
                            findViewById<TextView>(R.id.tv_title).text = "添加银行卡"
                            findViewById<EditText>(R.id.et_account_name).hint = "请输入持卡人姓名"
                            findViewById<EditText>(R.id.et_account_number).hint = "请输入银行卡账号"
                        }
                    }


                }
        }
    }

    override fun setListener() {
        // Each field that is empty after trimming stops the request and toasts that field's hint,
        // so the hints set in initLogic also serve as the error messages.
        findViewById<TextView>(R.id.tv_submit).clickWithTrigger {

            if (findViewById<EditText>(R.id.et_account_name).text.toString().trim().isEmpty())
                return@clickWithTrigger ToastUtils.showShort(findViewById<EditText>(R.id.et_account_name).hint.toString().trim())

            if (findViewById<EditText>(R.id.et_account_number).text.toString().trim().isEmpty())
                return@clickWithTrigger ToastUtils.showShort(findViewById<EditText>(R.id.et_account_number).hint.toString().trim())

            // type goes out as text (2 becomes "2"), and both values are trimmed the same way they
            // were checked above.
            mPresenter.create_account(
                type.toString(),
                findViewById<EditText>(R.id.et_account_name).text.toString().trim(),
                findViewById<EditText>(R.id.et_account_number).text.toString().trim()
            )

        }
    }


    /**
     * Toasts the message passed on by the presenter, then reports RESULT_OK so the caller can
     * react, and closes.
     */
    override fun oncreate_accountSuccess(info: String) {


        ToastUtils.showShort(info)
        setResult(Activity.RESULT_OK)
        finish()
    }


    /**
     * Only hides the dialog; the entered fields stay filled so the user can submit again.
     */
    override fun onError() {
        hideDialog()
    }

    override fun onEmpty() {

    }

}
