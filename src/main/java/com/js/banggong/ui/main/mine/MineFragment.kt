/*
 * Shows the signed-in user's own page: user data is fetched from the presenter whenever the
 * fragment's logic runs, when it becomes visible, when a request-101 screen returns RESULT_OK, and
 * after a role change succeeds. onGet_user_centerSuccess merges the fresh fields into the stored
 * login info, fills the header, notice dot and status labels, then takes part from the server and
 * calls changeView to show the rows for that role. The switch button flips part before asking the
 * server; onFail flips it back, and onChangePartSuccess broadcasts the new role and reloads.
 */
package com.js.banggong.ui.main.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.js.banggong.R
import com.js.banggong.base.BaseLazyFragment
import com.js.banggong.ui.account.login.UserInfoBean
import com.js.banggong.ui.main.mine.comment.CommentActivity
import com.js.banggong.ui.main.mine.deposit.DepositActivity
import com.js.banggong.ui.main.mine.invite.InviteActivity
import com.js.banggong.ui.main.mine.message.MessageActivity
import com.js.banggong.ui.main.mine.myWallet.MyWalletActivity
import com.js.banggong.ui.main.mine.myWallet2.MyWallet2Activity
import com.js.banggong.ui.main.mine.setting.SettingActivity
import com.js.banggong.ui.main.mine.shopRz.ShopRzActivity
import com.js.banggong.ui.main.mine.suggest.SuggestActivity
import com.js.banggong.ui.main.mine.updateUserInfo.UpdateUserInfoActivity
import com.js.banggong.ui.main.mine.userRz.UserRzActivity
import com.js.banggong.util.ImageLoader
import com.js.banggong.util.LoginUtils
import com.js.banggong.util.eventBus.EventJ
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.utilcode.ToastUtils
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.EventBus

class MineFragment : BaseLazyFragment<MineContract.Presenter>(), MineContract.View {
    /**
     * Assigned only in onGet_user_centerSuccess when logged in, so the click handlers check
     * isInitialized before reading it.
     */
    lateinit var userInfoBean: UserInfoBean

    companion object {
        /**
         * The given bundle, possibly null, becomes the fragment's arguments unchanged.
         */
        fun newInstance(args: Bundle?): MineFragment {
            val fragment = MineFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_mine
    }

    override fun getMPresenter(): MineContract.Presenter {
        // Attaching this fragment as the view makes the presenter's results arrive in the
        // callbacks below.
        return MinePresenter().apply { attachView(this@MineFragment) }
    }

    override fun loadData(refresh: Boolean) {
    }

    override fun initAll() {
        ImageLoader.loadGifImage(mContext, iv_gif, R.mipmap.yqyj)
    }

    // Current role (1 or 2); decides which menu entries are shown and which wallet opens
    var part = 1

    override fun setListener() {
        ll_yqyj.clickWithTrigger {
            // Request code 101 makes onActivityResult reload user data when this screen returns
            // RESULT_OK.
            startActivityForResult(Intent(mContext, InviteActivity::class.java), 101)
        }

        rl_head.clickWithTrigger {
            // Until the first successful load, taps on the header do nothing.
            if (!::userInfoBean.isInitialized) return@clickWithTrigger
            val intent = Intent(mContext, UpdateUserInfoActivity::class.java)
            intent.putExtra("userInfoBean", userInfoBean)
            startActivityForResult(intent, 101)
        }

        tv_switch.clickWithTrigger {
            // The role is flipped before the server answers, e.g. part 1 becomes 2 and "2" is
            // sent; onFail restores 1, and on success the reload sets part from the server's
            // value.
            if (part == 1) {
                part = 2
                mPresenter.change_part(part.toString())
            } else {
                part = 1
                mPresenter.change_part(part.toString())
            }
        }

        ll_wdyj.clickWithTrigger {
            startActivityForResult(Intent(mContext, DepositActivity::class.java), 101)
        }

        ll_wdpj.clickWithTrigger {
            val intent = Intent(mContext, CommentActivity::class.java)
            intent.putExtra("part", part)
            startActivityForResult(intent, 101)
        }

        ll_xttz.clickWithTrigger {
            startActivityForResult(Intent(mContext, MessageActivity::class.java), 101)
        }

        ll_smrz.clickWithTrigger {
            if (!::userInfoBean.isInitialized) return@clickWithTrigger
            // Only status 0 (not certified) and 3 (failed) open the certification screen; pending
            // (1) and certified (2) ignore the tap.
            when (userInfoBean.auth_status) {
                0 -> {
                    startActivityForResult(Intent(mContext, UserRzActivity::class.java), 101)
                }
                3 -> {
                    startActivityForResult(Intent(mContext, UserRzActivity::class.java), 101)
                }
            }
        }

        ll_sjrz.clickWithTrigger {
            if (!::userInfoBean.isInitialized) return@clickWithTrigger
            // Same rule as personal certification: only shop status 0 or 3 opens the shop
            // certification screen.
            when (userInfoBean.shop_status) {
                0 -> {
                    startActivityForResult(Intent(mContext, ShopRzActivity::class.java), 101)
                }
                3 -> {
                    startActivityForResult(Intent(mContext, ShopRzActivity::class.java), 101)
                }
            }
        }

        ll_wdqb.clickWithTrigger {
            // Part 1 opens the first wallet screen; any other value opens the second.
            if (part == 1) {
                startActivityForResult(Intent(mContext, MyWalletActivity::class.java), 101)
            } else {
                startActivityForResult(Intent(mContext, MyWallet2Activity::class.java), 101)
            }
        }

        ll_suggest.clickWithTrigger {
            // Started without a request code, so returning from here does not trigger a reload.
            startActivity(Intent(mContext, SuggestActivity::class.java))
        }

        // The tap goes to a separate listener holding this fragment; its dial delegate reads
        // userInfoBean.service_tel through that listener's fragment reference.
        ll_call.clickWithTrigger(block = MineFragmentCallClickListener(this))

        ll_setting.clickWithTrigger {
            startActivity(Intent(mContext, SettingActivity::class.java))
        }
    }

    /**
     * The button text names the role the user would switch to. Part 1 shows wallet, deposit and
     * invite rows and hides shop certification; any other value keeps the wallet, shows shop
     * certification and hides deposit and invite.
     */
    fun changeView() {
        if (part == 1) {
            tv_switch.setText("切换为用户")
            ll_sjrz.visibility = View.GONE
            v_sjrz.visibility = View.GONE
            ll_wdqb.visibility = View.VISIBLE
            v_wdqb.visibility = View.VISIBLE
            ll_wdyj.visibility = View.VISIBLE
            v_wdyj.visibility = View.VISIBLE
            ll_yqyj.visibility = View.VISIBLE
        } else {
            tv_switch.setText("切换为工人")
            ll_wdqb.visibility = View.VISIBLE
            v_wdqb.visibility = View.VISIBLE
            ll_wdyj.visibility = View.GONE
            v_wdyj.visibility = View.GONE
            ll_yqyj.visibility = View.GONE
            ll_sjrz.visibility = View.VISIBLE
            v_sjrz.visibility = View.VISIBLE
        }
    }

    override fun processLogic() {
        mPresenter.get_user_center()
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun onGet_user_centerSuccess(bean: UserInfoBean) {
        // The stored info is updated in place with these nine fields and saved, so any other
        // stored fields survive; the !! assumes stored info exists whenever isLogin is true.
        if (LoginUtils.isLogin()) {
            userInfoBean = LoginUtils.getUserInfo()!!
            userInfoBean.avatar = bean.avatar
            userInfoBean.username = bean.username
            userInfoBean.mobile = bean.mobile
            userInfoBean.part = bean.part
            userInfoBean.auth_status = bean.auth_status
            userInfoBean.shop_status = bean.shop_status
            userInfoBean.noction_new = bean.noction_new
            userInfoBean.service_tel = bean.service_tel
            userInfoBean.gender = bean.gender
            LoginUtils.saveUserInfo(userInfoBean)
        }

        // The header is filled from the server bean even when not logged in.
        ImageLoader.loadHead(mContext, iv_avatar, bean.avatar)
        tv_username.setText(bean.username)
        tv_mobile.setText(bean.mobile)

        // Any positive count of new notices shows the dot; zero hides it.
        if (bean.noction_new > 0) {
            iv_noction_new.visibility = View.VISIBLE
        } else {
            iv_noction_new.visibility = View.GONE
        }

        // The server's role replaces any locally flipped value before the rows are toggled.
        part = bean.part
        changeView()

        // Codes 0 to 3 map to not certified, pending, certified and failed; any other code leaves
        // the previous label text.
        when (bean.auth_status) {
            0 -> {
                tv_auth_status.setText("未认证")
            }
            1 -> {
                tv_auth_status.setText("认证中")
            }
            2 -> {
                tv_auth_status.setText("认证成功")
            }
            3 -> {
                tv_auth_status.setText("认证失败")
            }
        }
        when (bean.shop_status) {
            0 -> {
                tv_shop_status.setText("未认证")
            }
            1 -> {
                tv_shop_status.setText("认证中")
            }
            2 -> {
                tv_shop_status.setText("认证成功")
            }
            3 -> {
                tv_shop_status.setText("认证失败")
            }
        }
    }

    override fun onFail(info: String) {
        // Undoes the flip made by the switch tap, e.g. 2 goes back to 1, so part again matches the
        // last role shown.
        part = if (part == 1) 2 else 1
        ToastUtils.showShort(info)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // While the fragment has no activity the request is skipped; becoming visible later
        // triggers it.
        if (activity != null && isVisibleToUser) {
            mPresenter.get_user_center()
        }
    }

    override fun getContext(): Context = mContext

    override fun onChangePartSuccess(info: String) {
        ToastUtils.showShort(info)
        // Event code 2 carries the new role to other subscribers before the page reloads its own
        // data.
        EventBus.getDefault().post(EventJ(2, part))
        mPresenter.get_user_center()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only request 101 finishing with RESULT_OK reloads; a cancelled screen leaves the
            // shown data as it was.
            101 -> if (resultCode == Activity.RESULT_OK) {
                mPresenter.get_user_center()
            }
        }
    }
}
