/*
 * Shows the wallet balance and recharge note, fetching them through the presenter each time the
 * screen resumes. The presenter is bound to this view when created. Its success callback stores
 * the balance in the saved login info when a user is logged in, and writes both values to the
 * screen. The recharge button opens a screen with request code 101, and a RESULT_OK reply from it
 * fetches the balance again. The record row opens the transaction history screen.
 */
package com.js.banggong.ui.main.mine.myWallet2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.ui.account.login.UserInfoBean
import com.js.banggong.ui.main.mine.myWallet2.recharge.RechargeActivity
import com.js.banggong.ui.main.mine.myWallet2.record.Record2Activity
import com.js.banggong.util.LoginUtils
import com.js.banggong.util.ext.clickWithTrigger

class MyWallet2Activity() : BaseActivity<MyWallet2Contract.Presenter>(), MyWallet2Contract.View,
    Parcelable {
    override fun getMPresenter(): MyWallet2Contract.Presenter {
        // The new presenter is attached to this activity before it is returned, so its mView is
        // set when get_user_money delivers a result.
        return MyWallet2Presenter().apply { attachView(this@MyWallet2Activity) }
    }

    override fun onget_user_moneySuccess(bean: UserMoneyBean) {
        if (LoginUtils.isLogin()){
            // The !! assumes isLogin implies getUserInfo is non-null; saving the updated money
            // means later reads through LoginUtils return the new balance.
            userInfoBean = LoginUtils.getUserInfo()!!
            userInfoBean.money = bean.user_money
            LoginUtils.saveUserInfo(userInfoBean)
        }
        // Both text views are set whether or not a user is logged in.
        findViewById<TextView>(R.id.tv_recharge_desc).text =bean.recharge_desc

        findViewById<TextView>(R.id.tv_money).text = bean.user_money
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_my_wallet_2
    }



    override fun setListener() {

    }

    override fun initLogic() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "我的钱包"
    }

    override fun processLogic() {
        findViewById<TextView>(R.id.tv_chongzhi).clickWithTrigger {
            val intent = Intent(mContext, RechargeActivity::class.java)
            // The request code 101 must match the check in onActivityResult, or the balance will
            // not reload after a recharge.
            startActivityForResult(intent,101)
        }
        findViewById<LinearLayout>(R.id.ll_jyjl).clickWithTrigger {
            val intent = Intent(mContext, Record2Activity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Assigned only in onget_user_moneySuccess while logged in, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userInfoBean: UserInfoBean
override fun onError() {
        // A failed request only hides the dialog, so the last shown balance stays on screen.
        hideDialog()
    }

    override fun onEmpty() {
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume, not once during setup, refreshes the balance whenever the user
        // comes back to this screen.
        getData()
    }

    fun getData(){
        mPresenter.get_user_money()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the balance after a successful recharge
        if (requestCode==101&& resultCode==Activity.RESULT_OK){
            getData()
        }
    }


    constructor(parcel: Parcel) : this() {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyWallet2Activity> {
        override fun createFromParcel(parcel: Parcel): MyWallet2Activity {
            return MyWallet2Activity(parcel)
        }

        override fun newArray(size: Int): Array<MyWallet2Activity?> {
            return arrayOfNulls(size)
        }
    }
}
