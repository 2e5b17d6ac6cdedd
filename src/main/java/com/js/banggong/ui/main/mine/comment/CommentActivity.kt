/*
 * Shows a paged, pull-to-refresh list of comments. Refresh resets the page counter p to 1 and
 * load-more increments it; getData then asks the presenter for page p with the part taken from the
 * intent. The presenter answers through onget_comment_listSuccess, which replaces or extends the
 * rows, or through onError, which closes the spinners.
 */
package com.js.banggong.ui.main.mine.comment

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_comment.*

class CommentActivity : BaseActivity<CommentContract.Presenter>(), CommentContract.View {

    // This filter is sent with every request and stays 0 when the intent has no "part" extra.
    var part = 0

    private val dataList: ArrayList<CommentBean> = ArrayList<CommentBean>()

    private lateinit var commentAdapter: CommentAdapter
    // Builds and attaches a new presenter on every call, and getData calls this for each request.
    override fun getMPresenter(): CommentContract.Presenter {
        val presenter = CommentPresenter()
        presenter.attachView(this)
        return presenter
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_comment
    }

    override fun onEmpty() {

    }

    override fun setListener() {

    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
        finish()
    }

    override fun initLogic() {
        if (intent.hasExtra("part")) {
            part = intent.getIntExtra("part", 0)
        }
        tv_title.text = "我的评价"
        image_back.setOnClickListener {
            onBackPressed()
        }
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                getData()
            }
        })
        commentAdapter = CommentAdapter()
        commentAdapter.setOnItemClickListener { adapter, view, position ->

        }
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        recycler_view.adapter = commentAdapter
        recycler_view.isFocusable = false

    }

    override fun processLogic() {
        getData()

    }

    var p = 1

    fun getData() {
        getMPresenter().get_comment_list(p, part)
    }


    override fun getContext(): Context {
        return mContext
    }

    override fun onError() {
        hideDialog()
        // Undoes the p++ from onLoadMore so that a retry asks for the same page; for example, a
        // failure on page 3 leaves p at 2.
        if (refresh_layout.isLoading) p--
        refresh_layout.finishRefresh(false)
        refresh_layout.finishLoadMore(false)
    }

    override fun onget_comment_listSuccess(list: List<CommentBean>) {
        // Drops the response if the refresh layout view is no longer available.
        if (null == refresh_layout) return
        if (p == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }

        // A page with fewer than 10 rows is treated as the last one; for example, 7 rows on page 2
        // stops further load-more.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        dataList.addAll(list)

        commentAdapter.setNewData(dataList)


        refresh_layout.finishLoadMore()


        // This depends on all rows loaded so far, not on the size of this page.
        if (dataList.size > 0) {
            recycler_view.visibility = View.VISIBLE
            layout_empty.visibility = View.GONE
        } else {
            recycler_view.visibility = View.GONE
            layout_empty.visibility = View.VISIBLE
        }
    }
}
