/*
 * Lets the user choose one of two parts, sends the choice to the server, and on success saves it
 * and opens MainActivity. processLogic loads and saves the user bean. The row listeners set part.
 * Submit shows a dialog and calls change_part with the bean's token. The presenter then calls back
 * onChangePartSuccess or onFail.
 */
package com.js.banggong.ui.account.role

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.ui.account.login.UserInfoBean
import com.js.banggong.ui.account.login.UserLoginActivity
import com.js.banggong.ui.account.register.RegisterActivity
import com.js.banggong.ui.main.MainActivity
import com.js.banggong.util.LoginUtils
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.utilcode.ToastUtils
import kotlinx.android.synthetic.main.activity_role.*

class RoleActivity : BaseActivity<RoleContract.Presenter>(), RoleContract.View {

    // Assigned only in processLogic when the intent has the extra, and read by both submit and
    // onChangePartSuccess.
    lateinit var userInfoBean: UserInfoBean
    // 0 means nothing chosen yet; the rows set it to 1 or 2.
    var part = 0
    override fun getLayoutRes(): Int {
        return R.layout.activity_role
    }

    override fun initLogic() {
    }

    override fun setListener() {
        image_back.clickWithTrigger<ImageView> {
            finish()
        }
        // Each row tap sets part and swaps both icons, so only the tapped row shows the _s icon.
        ll_2.clickWithTrigger<LinearLayout> {
            part = 2
            iv_1.setImageResource(R.mipmap.com_iocn_dh_14)
            iv_2.setImageResource(R.mipmap.com_iocn_dh_14_s)
        }
        ll_1.clickWithTrigger<LinearLayout> {
            part = 1
            iv_2.setImageResource(R.mipmap.com_iocn_dh_14)
            iv_1.setImageResource(R.mipmap.com_iocn_dh_14_s)
        }
        tv_submit.clickWithTrigger<TextView> {
            // Example: after tapping ll_2, change_part receives "2" and the token; with no tap
            // only a toast appears.
            if (part == 0) {
                ToastUtils.showShort("请选择身份")
            } else {
                showDialog()
                mPresenter.change_part(part.toString(), userInfoBean.token)
            }
        }

    }

    override fun processLogic() {

        instance = this
        if (intent.hasExtra("userInfoBean")) {
            userInfoBean = intent.getSerializableExtra("userInfoBean") as UserInfoBean

            // The bean is saved before any part is chosen, and again after a successful change.
            LoginUtils.saveUserInfo(userInfoBean)

        }
    }

    override fun getMPresenter(): RoleContract.Presenter {
        val presenter = RolePresenter()
        presenter.attachView(this)
        return presenter
    }

    override fun onEmpty() {
    }

    override fun onChangePartSuccess(info: String) {
        // The same part value is stored on the bean and passed to MainActivity as the Int extra
        // "part".
        userInfoBean.part = part
        LoginUtils.saveUserInfo(userInfoBean)

        // Any still-open login and register screens close, then this one finishes, leaving
        // MainActivity.
        UserLoginActivity.instance?.finish()
        RegisterActivity.instance?.finish()
        val intent = Intent(mContext, MainActivity::class.java)
        intent.putExtra("part",part)
        startActivity(intent)
        finish()

    }

    override fun onFail(info: String) {
        // Hiding the dialog lets the user choose and submit again.
        hideDialog()
        ToastUtils.showShort(info)
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun onError() {
        hideDialog()
    }

    companion object {
        // Currently shown instance, cleared in onDestroy
        var instance: RoleActivity? = null
    }

    override fun onDestroy() {
        super.onDestroy()
        instance = null

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
