/*
 * Password change screen: it reads three fields, checks them in order and passes them to
 * ChangePwdPresenter. That presenter calls back onChangepwdSuccess or onError. On success it
 * toasts the server message, returns RESULT_OK to the caller and closes.
 */
package com.js.banggong.ui.main.mine.changePwd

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
 * 修改密码
 */
class ChangePwdActivity : BaseActivity<ChangePwdContract.Presenter>(),ChangePwdContract.View{

    /**
     * The presenter is attached to this view before it is returned, so its callbacks can reach
     * mView.
     */
    override fun getMPresenter(): ChangePwdContract.Presenter {
        val presenter= ChangePwdPresenter()
        presenter.attachView(this)
        return presenter
    }

    override fun processLogic() {

    }

    override fun initLogic() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener{finish()}
        findViewById<TextView>(R.id.tv_title).text="修改密码"
    }


    override fun setListener() {
        // Checks run from top to bottom and stop at the first failure, so only one toast shows; an
        // empty field's own hint is used as its message.
        findViewById<TextView>(R.id.tv_submit).clickWithTrigger {
            when {
                findViewById<EditText>(R.id.et_old_pwd).text.toString().trim().isEmpty() ->ToastUtils.showShort(findViewById<EditText>(R.id.et_old_pwd).hint.toString().trim())
                findViewById<EditText>(R.id.et_pwd).text.toString().trim().isEmpty() ->ToastUtils.showShort(findViewById<EditText>(R.id.et_pwd).hint.toString().trim())
                findViewById<EditText>(R.id.et_pwd_2).text.toString().trim().isEmpty() ->ToastUtils.showShort(findViewById<EditText>(R.id.et_pwd_2).hint.toString().trim())
                // Values are compared after trimming, so "abc " and "abc" count as equal.
                findViewById<EditText>(R.id.et_pwd).text.toString().trim()!=findViewById<EditText>(R.id.et_pwd_2).text.toString().trim() ->ToastUtils.showShort("两次密码不一致，请重新输入！")
                else ->{
                    // Trimmed values are sent, including the confirmation even though it already
                    // matched.
                    mPresenter.changepwd(findViewById<EditText>(R.id.et_old_pwd).text.toString().trim(),findViewById<EditText>(R.id.et_pwd).text.toString().trim(),findViewById<EditText>(R.id.et_pwd_2).text.toString().trim())
                }
            }
        }
    }


    override fun onChangepwdSuccess(info: String) {
        ToastUtils.showShort(info)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun onEmpty() {
    }

    /**
     * On failure only hideDialog runs; the screen stays open with its input for another try.
     */
    override fun onError() {
        hideDialog()
    }

    override fun getLayoutRes() = R.layout.activity_change_pwd
}
