/*
 * Shows a paged, pull-to-refresh list of system notices and opens each one in a web page. The page
 * number p drives both gestures: refresh resets it to 1 and load-more increments it. The
 * presenter's success callback clears the list only for page 1 and appends otherwise. A failed
 * load-more rolls p back. Coming back from a notice with RESULT_OK marks that row as seen.
 */
package com.js.banggong.ui.main.mine.message

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.ui.main.other.web.WebActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity<MessageContract.Presenter>(), MessageContract.View {

    private val dataList = ArrayList<MessageBean>()
    private lateinit var messageAdapter: MessageAdapter
    // Page requested from the server, starting at 1; refresh, load-more, the success callback and
    // onError all read or change it.
    var p = 1

    override fun getMPresenter(): MessageContract.Presenter {
        return MessagePresenter().apply { attachView(this@MessageActivity) }
    }


    override fun onBackPressed() {
        // Back always reports RESULT_OK to the screen that started this one, whether or not any
        // notice was opened.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
        finish()
    }

    override fun initLogic() {
        tv_title.text = "系统通知"
        image_back.setOnClickListener {
            onBackPressed()
        }

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request is sent; onError undoes it if the load fails, so
                // the next load-more asks for the same page again.
                p++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getData()
            }
        })

        messageAdapter = MessageAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val bean = dataList[position]
                Intent(mContext,WebActivity::class.java).run {
                    putExtra("title", bean.title)
                    putExtra("url", bean.link_url)
                    putExtra("position", position)
                    // Request code 101 and the position extra are what onActivityResult checks to
                    // mark this row as seen.
                    startActivityForResult(this,101)
                }
            }
        }



        recycler_view.layoutManager = LinearLayoutManager(mContext)
        recycler_view.adapter = messageAdapter
        recycler_view.isFocusable = false
    }

    override fun setListener() {
    }

    override fun processLogic() {
        getData()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_message
    }

    fun getData() {
        mPresenter.get_notice_list(p)
    }

    override fun onget_notice_listSuccess(list: List<MessageBean>) {
        // Skips the update when the synthetic view lookup no longer finds the refresh layout.
        if (refresh_layout == null) return
        if (p == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        // A page with fewer than 10 items is treated as the last one, e.g. 7 items on page 3 turns
        // off further load-more.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        dataList.addAll(list)
        // The same backing list is passed each time, so the adapter shows every page loaded so
        // far.
        messageAdapter.setNewData(dataList)
        refresh_layout.finishLoadMore()

        if (dataList.size > 0) {
            recycler_view.visibility = View.VISIBLE
            layout_empty.visibility = View.GONE
        } else {
            recycler_view.visibility = View.GONE
            layout_empty.visibility = View.VISIBLE
        }
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun onError() {
        hideDialog()
        // isLoading is true only during load-more, so only that case undoes the increment; a
        // failed load of page 4 leaves p at 3.
        if (refresh_layout.isLoading) p--
        refresh_layout.finishRefresh(false)
        refresh_layout.finishLoadMore(false)
    }

    override fun onEmpty() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The returned position indexes dataList directly, so the list must still hold that row
        // when the result arrives.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            data?.run {
                if (hasExtra("position")) {
                    val position = getIntExtra("position", -1)
                    dataList[position].is_see = 1
                    messageAdapter.notifyDataSetChanged()
                }

            }
        }
    }
}
