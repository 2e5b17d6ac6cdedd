/*
 * Shows the invite page: a paged list of invited users, the total invite count and the invitation
 * revenue, with popups for the rules and for sharing. onResume resets to page 1 and asks the
 * presenter for both the list and the user data. Pull-to-refresh and load-more change the page
 * counter p and call getData. The presenter answers through onget_invitation_listSuccess,
 * onGet_user_dataSuccess or onError. dataList gathers every loaded page and is handed to the
 * adapter after each response. The rules popup and the WeChat share both read userInfoBean, so
 * they do nothing until the user data has arrived.
 */
package com.js.banggong.ui.main.mine.invite

import android.app.Activity.RESULT_OK
import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.ui.account.login.UserInfoBean
import com.js.banggong.util.Util
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.utilcode.ToastUtils
import com.js.banggong.widget.XGuiZePopup
import com.js.banggong.widget.XSharePopup
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 邀请有礼
 */
class InviteActivity : BaseActivity<InviteContract.Presenter>(), InviteContract.View {

    private lateinit var inviteAdapter: InviteAdapter
    /**
     * Only onGet_user_dataSuccess sets this, so every reader checks isInitialized first.
     */
    lateinit var userInfoBean: UserInfoBean
    /**
     * Holds the users from all loaded pages. It is cleared when page 1 comes back, so a refresh
     * replaces the list instead of appending to it.
     */
    private val dataList = arrayListOf<InviteBean.UserBean>()
    /**
     * The page number sent to the server, starting at 1. onLoadMore raises it before the request,
     * and onError lowers it again when the failure hit a load-more.
     */
    var p = 1

    override fun getMPresenter(): InviteContract.Presenter {
        val presenter = InvitePresenter()
        presenter.attachView(this)
        return presenter
    }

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
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Rolls back the page that onLoadMore advanced, so the next load-more asks for the same
        // page again; for example, a failed p 3 returns p to 2.
        if (refreshLayout.isLoading) p--
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_invite
    }

    override fun initLogic() {
        findViewById<TextView>(R.id.tv_title).text = "邀请有礼"
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getData()
            }
        })

        inviteAdapter = InviteAdapter()
        inviteAdapter.setOnItemClickListener { _, _, _ ->
        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = inviteAdapter
        findViewById<RecyclerView>(R.id.recycler_view).isFocusable = false
        findViewById<TextView>(R.id.tvGuize).clickWithTrigger {
            // The rules text comes from the user data, so taps before it loads are ignored.
            if (!::userInfoBean.isInitialized) return@clickWithTrigger
            XPopup.Builder(mContext).asCustom(XGuiZePopup(mContext, userInfoBean.invitation_text)).show()
        }
    }

    override fun processLogic() {
        // Creates the WeChat client that shareWechat calls through api!!; the client stays null
        // until this runs.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the list restarts at page 1 and the user data is
        // fetched again.
        getNewData()
        mPresenter.get_user_data()
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_invite).clickWithTrigger {
            XPopup.Builder(mContext).asCustom(XSharePopup(mContext, object : XSharePopup.DialogDelegate {
                override fun onSubmit(share_type: Int) {
                    // Choice 0 only shows a toast, choice 1 shares to WeChat, and any other value
                    // does nothing.
                    when (share_type) {
                        0 -> {
                            ToastUtils.showShort("暂未开通")
                        }
                        1 -> {
                            shareWechat()
                        }
                    }
                }
            })).show()
        }
    }

    private var api: IWXAPI? = null

    fun shareQQ() {
    }

    fun shareWechat() {
        // The shared link is register_h5 from the user data, so sharing is skipped until that data
        // exists.
        if (!::userInfoBean.isInitialized) return
        val webpage = WXWebpageObject()
        webpage.webpageUrl = userInfoBean.register_h5
        val wxMediaMessage = WXMediaMessage(webpage)
        wxMediaMessage.title = "邀请好友返现金 "
        wxMediaMessage.description = ""
        val thumb = BitmapFactory.decodeResource(this.resources, R.mipmap.logo_gaitubao)
        wxMediaMessage.thumbData = Util.bmpToByteArray(thumb, true)
        val req = SendMessageToWX.Req()
        // Tags the request with "webpage" followed by the current millisecond clock, so each
        // request gets a distinct transaction string.
        req.transaction = buildTransaction("webpage")
        req.message = wxMediaMessage
        // mTargetScene is private and only set at its declaration, so every share uses scene 0.
        req.scene = mTargetScene
        api!!.sendReq(req)
    }

    private var mTargetScene: Int = 0

    /**
     * A null type yields the millisecond timestamp alone; otherwise the type is prefixed to it.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) {
            System.currentTimeMillis().toString()
        } else {
            type + System.currentTimeMillis()
        }
    }

    override fun onEmpty() {
    }

    fun getData() {
        mPresenter.get_invitation_list(p)
    }

    fun getNewData() {
        p = 1
        getData()
        // Clears the no-more-data state left by a short page, so load-more works again after a
        // full reload.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).resetNoMoreData()
    }

    override fun onget_invitation_listSuccess(bean: InviteBean) {
        // Drops the response when the refresh layout cannot be found in the current content view.
        if (findViewById<SmartRefreshLayout>(R.id.refresh_layout) == null) return
        findViewById<TextView>(R.id.tv_count).text = "共邀请${bean.count}位好友"
        // Page 1 means a fresh load, so earlier pages are discarded before the new items are
        // appended.
        if (p == 1) {
            dataList.clear()
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        }
        // A page with fewer than 10 items is treated as the last one. For example, 7 items turn
        // off load-more, while exactly 10 leave it on, and the next page may then come back empty.
        if (bean.list.size < 10) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
        }
        bean.list.forEach {
            dataList.add(it)
        }
        // The same dataList is passed every time, so the adapter shows all pages loaded so far.
        inviteAdapter.setNewData(dataList)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        // The empty layout appears only when no loaded page has produced any user.
        if (dataList.size > 0) {
            findViewById<View>(R.id.recycler_view).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_empty).visibility = View.GONE
        } else {
            findViewById<View>(R.id.recycler_view).visibility = View.GONE
            findViewById<View>(R.id.layout_empty).visibility = View.VISIBLE
        }
    }

    /**
     * Stores the user data that the rules popup and shareWechat depend on.
     */
    override fun onGet_user_dataSuccess(bean: UserInfoBean) {
        userInfoBean = bean
        findViewById<TextView>(R.id.tv_invitation_revenue).text = bean.invitation_revenue
    }
}
