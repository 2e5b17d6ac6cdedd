/*
 * Shows the login screen. The user must tick the agreement toggle first, then non-empty mobile and
 * password fields are passed to the presenter. The returned user's part decides where to go next:
 * part 0 opens the role screen with the unsaved bean, and any other value saves the bean through
 * LoginUtils and opens the main screen. A static instance reference exists only between
 * processLogic and onDestroy.
 */
package com.js.banggong.ui.account.login

import android.content.Context
import android.content.Intent
import android.view.View
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.net.UrlUtils
import com.js.banggong.ui.account.forgetPwd.ForgetPwdActivity
import com.js.banggong.ui.account.register.RegisterActivity
import com.js.banggong.ui.account.role.RoleActivity
import com.js.banggong.ui.main.MainActivity
import com.js.banggong.ui.main.other.web.WebActivity
import com.js.banggong.util.LoginUtils
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.utilcode.ToastUtils
import kotlinx.android.synthetic.main.user_activity_login.*

class UserLoginActivity : BaseActivity<UserLoginContract.Presenter>(), UserLoginContract.View {

    lateinit var userInfoBean:UserInfoBean
    // Flipped by each tap on iv_read, which also swaps its image, and checked before any login
    // request is sent.
    var is_read:Boolean = false
    companion object {
        /**
         * Holds null whenever no login screen has reached processLogic, or after it has been
         * destroyed.
         */
        var instance: UserLoginActivity? = null
    }
    override fun getMPresenter(): UserLoginContract.Presenter {
        val presenter = UserLoginPresenter()
        presenter.attachView(this)
        return presenter
    }

    override fun onDestroy() {
        super.onDestroy()
        instance = null
    }

    override  fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun getLayoutRes(): Int = R.layout.user_activity_login

    override fun setListener() {
        image_back.visibility = View.GONE
        tv_title.text = "登录"
        iv_read.clickWithTrigger {
            if (is_read){
                is_read = false
                iv_read.setImageResource(R.mipmap.com_iocn_dh_14)
            }else{
                is_read = true
                iv_read.setImageResource(R.mipmap.com_iocn_dh_14_s)
            }
        }
        ll_register.clickWithTrigger {
            startActivity(Intent(mContext,RegisterActivity::class.java))
        }
        tv_forgetpwd.clickWithTrigger {
            startActivity(Intent(mContext,ForgetPwdActivity::class.java))
        }
        tv_web.clickWithTrigger {
            val intent = Intent(mContext, WebActivity::class.java)
            intent.putExtra("title","用户协议")
            intent.putExtra("url", UrlUtils.doc1)
            startActivity(intent)
        }
        tv_submit.clickWithTrigger {
            if (!is_read){
                ToastUtils.showShort("请先阅读并同意用户协议")
                return@clickWithTrigger
            }
            // The loading dialog is shown before validation, so each early return below must hide
            // it again or it stays on screen.
            showDialog()
            if (et_mobile.text.toString().isEmpty()){
                ToastUtils.showShort(et_mobile.hint)
                hideDialog()
                return@clickWithTrigger
            }
            if (et_password.text.toString().isEmpty()){
                ToastUtils.showShort(et_password.hint)
                hideDialog()
                return@clickWithTrigger
            }
            // The dialog stays up until the presenter answers through onLoginSuccess, onFail or
            // onError, and each of these hides it.
            mPresenter.login(et_mobile.text.toString(),et_password.text.toString())

        }
    }

    override fun initLogic() {

    }

    override fun processLogic() {
        instance = this
    }

    override fun onEmpty() {
    }

    override fun onError() {
        hideDialog()
    }

    override fun onFail(info: String) {
        hideDialog()
        ToastUtils.showShort(info)
    }

    override fun onLoginSuccess(bean: UserInfoBean) {
        hideDialog()
        userInfoBean = bean
        // With part 0 the bean is not saved and this screen is not finished, so the login screen
        // stays under the role screen.
        if (bean.part == 0){
            val intent = Intent(this, RoleActivity::class.java)
            intent.putExtra("userInfoBean",userInfoBean)
            startActivity(intent)
        }else{
            LoginUtils.saveUserInfo(userInfoBean)
            val intent = Intent(mContext, MainActivity::class.java)
            intent.putExtra("part",userInfoBean.part)
            startActivity(intent)
            finish()
        }
    }

    override fun getContext(): Context = mContext
}
