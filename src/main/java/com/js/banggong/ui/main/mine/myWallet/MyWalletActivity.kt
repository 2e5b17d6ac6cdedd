/*
 * Shows the wallet balance and total revenue, fetching the user data again on every resume. Fresh
 * fields are copied into the stored user info, which is saved back and then displayed. Two
 * withdrawal entries open the same screen with cate 1 or 2, and an OK result triggers another
 * fetch. A third entry opens the transaction record list.
 */
package com.js.banggong.ui.main.mine.myWallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.ui.account.login.UserInfoBean
import com.js.banggong.ui.main.mine.myWallet.record.RecordActivity
import com.js.banggong.ui.main.mine.myWallet.withdrawal.WithdrawalActivity
import com.js.banggong.util.LoginUtils
import com.js.banggong.util.ext.clickWithTrigger
import kotlinx.android.synthetic.main.activity_my_wallet.*

class MyWalletActivity : BaseActivity<MyWalletContract.Presenter>(), MyWalletContract.View {


    override fun getMPresenter(): MyWalletContract.Presenter {
        return MyWalletPresenter().apply { attachView(this@MyWalletActivity) }
    }

    override fun onGet_user_dataSuccess(bean: UserInfoBean) {
        if (LoginUtils.isLogin()) {
            // Copies only the wallet and profile fields into the stored user object; its other
            // fields stay as they were.
            userInfoBean = LoginUtils.getUserInfo()!!.apply {
                avatar = bean.avatar
                username = bean.username
                gender = bean.gender
                money = bean.money
                total_revenue = bean.total_revenue
                invitation_revenue = bean.invitation_revenue
                invitation_code = bean.invitation_code
            }
        }
        LoginUtils.saveUserInfo(userInfoBean)
        tv_total_revenue.text = userInfoBean.total_revenue
        tv_money.text = userInfoBean.money
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun initLogic() {
       image_back.setOnClickListener {
           finish()
       }

        tv_title.text = "我的钱包"
    }

    override fun setListener() {

    }

    // Assigned only in onGet_user_dataSuccess while logged in; the reads just below depend on that
    // assignment.
    lateinit var userInfoBean:UserInfoBean

    override fun processLogic() {
        ll_srtx.clickWithTrigger {
            Intent(mContext, WithdrawalActivity::class.java).run {
                // cate selects the withdrawal kind, 1 here and 2 below. Both use request code 101,
                // so a finished withdrawal leads to a reload.
                putExtra("cate", 1)
                startActivityForResult(this,101)
            }
        }
        ll_yjtx.clickWithTrigger {
            Intent(mContext, WithdrawalActivity::class.java).run {
                putExtra("cate", 2)
                startActivityForResult(this,101)
            }
        }
        ll_jyjl.clickWithTrigger {
            Intent(mContext, RecordActivity::class.java).run {
                startActivity(this)
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_my_wallet
    }

    override fun onError() {
        hideDialog()
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume refreshes the balance after returning from any screen opened
        // here, including the record list.
        getData()
    }
    fun getData(){
        mPresenter.get_user_data()
    }
    override fun onEmpty() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This fetch comes on top of the one onResume makes when the same return happens.
        if (requestCode == 101&&resultCode== Activity.RESULT_OK){
            getData()
        }
    }
}
