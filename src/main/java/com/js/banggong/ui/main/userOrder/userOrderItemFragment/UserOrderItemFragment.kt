/*
 * Shows one page-by-page list of the user's orders, filtered by the order_status given to
 * newInstance, with pull-to-refresh, load-more and per-row action buttons. Every request goes
 * through the presenter's get_user_order_list, and results come back in
 * onget_user_order_listSuccess. The page counter p and dataList are the shared state. When p is 1
 * a response replaces the list, and otherwise it is appended. Refresh, becoming visible, a
 * successful cancel and EventBus codes 8 or 9 all reset p to 1. Row buttons are routed by their
 * displayed text, not by which button was tapped.
 */
package com.js.banggong.ui.main.userOrder.userOrderItemFragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.js.banggong.R
import com.js.banggong.base.BaseLazyFragment
import com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail.UserOrderDetailActivity
import com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail.completed.CompletedActivity
import com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.WorkerOrderItemBean
import com.js.banggong.util.eventBus.EventJ
import com.js.banggong.util.utilcode.PhoneUtils
import com.js.banggong.util.utilcode.ToastUtils
import com.js.banggong.widget.XCallPhoneTipPopup
import com.js.banggong.widget.XDeleteTipPopup
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_user_order_item.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserOrderItemFragment : BaseLazyFragment<UserOrderItemContract.Presenter>(), UserOrderItemContract.View {

    /**
     * Holds the rows from all loaded pages. Click handlers index into it by adapter position, so
     * it must match what the adapter shows.
     */
    private val dataList: ArrayList<WorkerOrderItemBean> = ArrayList()
    private lateinit var userOrderItemAdapter: UserOrderItemAdapter
    /**
     * One-based page number sent with each list request. It also decides whether a response
     * replaces or extends dataList.
     */
    var p: Int = 1
    /**
     * Filter read from the fragment arguments in initAll and sent unchanged with every list
     * request.
     */
    var order_status = 0

    /**
     * Builds a fresh presenter and attaches this fragment so that presenter callbacks reach it.
     */
    override fun getMPresenter(): UserOrderItemContract.Presenter {
        var presenter: UserOrderItemPresenter = UserOrderItemPresenter()
        presenter.attachView(this)
        return presenter
    }

    override fun onError() {
    }

    override fun setListener() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_user_order_item
    }

    override fun initAll() {
        // Unregistering first means a repeated initAll does not register the same subscriber
        // twice, which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().register(this)
        // The fragment must be created through newInstance. Without arguments the !! throws here.
        val args = arguments!!
        order_status = args.getInt("order_status")
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Moves to the next page before requesting it. Because p is no longer 1, the
                // response is appended.
                p++
                getData()

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Restarting at page 1 makes the response clear the old rows.
                p = 1
                getData()
            }
        })
        userOrderItemAdapter = UserOrderItemAdapter()
        // All three button ids go to one handler, and the action is chosen by the button's current
        // text. This lets each slot carry different actions in different rows.
        userOrderItemAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_button_1 -> {
                    itemChildClickListener((view as TextView).text.toString(), view, position)

                }
                R.id.tv_button_2 -> {
                    itemChildClickListener((view as TextView).text.toString(), view, position)
                }
                R.id.tv_button_3 -> {
                    itemChildClickListener((view as TextView).text.toString(), view, position)
                }
            }
        }
        // Tapping anywhere else on a row opens the detail screen for that order's id.
        userOrderItemAdapter.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(activity, UserOrderDetailActivity::class.java)
            intent.putExtra("id", dataList.get(position).id)
            startActivity(intent)
        }
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        recycler_view.adapter = userOrderItemAdapter

        recycler_view.isFocusable = false
    }

    /**
     * Matches the tapped button's label against three known labels. Any other label does nothing.
     * The first label asks for confirmation and then cancels through the presenter. The second
     * opens CompletedActivity with the id and type 0, using request code 101. The third offers to
     * dial the row's mobile number.
     */
    private fun itemChildClickListener(name: String, view: View, position: Int) {
        when (name) {
            "取消订单" -> {
                XPopup.Builder(mContext)
                    .asCustom(
                        XDeleteTipPopup(
                            mContext,
                            "确认取消该订单？",
                            "确认取消",
                            object : XDeleteTipPopup.DialogDelegate {
                                override fun onSubmit() {
                                    // The position is passed through so the presenter can hand it
                                    // back to onuser_cancel_orderSuccess.
                                    mPresenter.user_cancel_order(dataList.get(position).id,position)
                                }

                                override fun onCancel() {
                                }

                            }
                        )
                    )
                    .show()
            }
            "确认完成" -> {
                var intent = Intent(activity, CompletedActivity::class.java)
                intent.putExtra("id", dataList.get(position).id)
                intent.putExtra("type",0)
                startActivityForResult(intent, 101)
            }
            "联系电话" -> {
                var bean: WorkerOrderItemBean = dataList.get(position)
                // With an empty mobile number no dial prompt is shown, only an error toast.
                if (bean.mobile.length > 0) {
                    XPopup.Builder(mContext)
                        .asCustom(
                            XCallPhoneTipPopup(
                                mContext,
                                "确定拨打电话吗？",
                                bean.mobile,
                                object : XCallPhoneTipPopup.DialogDelegate {
                                    override fun onSubmit() {
                                        PhoneUtils.dial(bean.mobile)
                                    }

                                    override fun onCancel() {
                                    }

                                }
                            )
                        )
                        .show()
                } else {
                    ToastUtils.showShort("获取电话异常")
                }
            }
        }
    }

    fun getData() {
        mPresenter.get_user_order_list(p, order_status)
    }

    /**
     * Reloads page 1 each time the fragment becomes visible. The activity check skips calls made
     * before the fragment is attached.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (activity != null) {
            if (isVisibleToUser) {
                getNewData()
            }
        }
    }

    /**
     * Resets paging and calls resetNoMoreData, which re-enables load-more if an earlier short page
     * disabled it. Old rows are cleared only when the response arrives.
     */
    fun getNewData() {
        p = 1
        mPresenter.get_user_order_list(p, order_status)
        refresh_layout.resetNoMoreData()
    }

    /**
     * The first load uses whatever p holds, which starts at 1.
     */
    override fun processLogic() {
        getData()
    }

    override fun loadData(load: Boolean) {
    }

    override fun onEmpty() {
    }

    override fun onget_user_order_listSuccess(list: List<WorkerOrderItemBean>) {
        // The synthetic view reference becomes null once the view is gone, so a late response is
        // ignored.
        if (refresh_layout == null) {
            return
        }
        if (p == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()

        }
        // Fewer than 10 items marks the end. For example, page 3 returning 4 items disables
        // load-more. A full page of exactly 10 leaves it enabled, even if the next page turns out
        // empty.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        dataList.addAll(list)
        // The same dataList instance is handed to the adapter each time.
        userOrderItemAdapter.setNewData(dataList)
        refresh_layout.finishLoadMore()

        // Switches between the list and the empty layout based on the total number of rows, not
        // the size of this page.
        if (dataList.size > 0) {
            recycler_view.visibility = View.VISIBLE
            layout_empty.visibility = View.GONE
        } else {
            recycler_view.visibility = View.GONE
            layout_empty.visibility = View.VISIBLE
        }
    }

    /**
     * After a cancel, the whole list is reloaded from page 1 rather than removing the row at
     * position.
     */
    override fun onuser_cancel_orderSuccess(info: String,position: Int) {
        ToastUtils.showShort(info)
        getNewData()
    }


    override fun getContext(): Context {
        return mContext
    }

    companion object {
        /**
         * Stores order_status in the arguments, which initAll requires.
         */
        fun newInstance(order_status: Int): UserOrderItemFragment {
            val fragment = UserOrderItemFragment()
            val args = Bundle()
            args.putInt("order_status", order_status)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Matches the register call in initAll so the destroyed fragment stops receiving events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventJ) {
        // Codes 8 and 9 both reload from page 1, and every other code is ignored. The handler runs
        // on the main thread.
        when (event.code) {
            8 -> {
                getNewData()
            }
            9 -> {
                getNewData()
            }
        }

    }

}
