/*
 * Shows a paged list of account transaction records with pull-to-refresh and load-more. The page
 * counter p drives every request: refresh resets it to 1, load-more increments it, and getData
 * passes it to the presenter. Results arrive in onget_account_log_userSuccess, which replaces or
 * appends to dataList and switches between the list and the empty layout. Failures go to onError.
 * processLogic starts the first fetch after initLogic has wired the listeners and the adapter.
 */
package com.js.banggong.ui.main.mine.myWallet2.record

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_record.*

class Record2Activity : BaseActivity<Record2Contract.Presenter>(), Record2Contract.View {
    override fun getContext(): Context {
        return getMContext()
    }

    override fun onError() {
        hideDialog()
        // Rolls back the page that onLoadMore advanced, so the next load-more asks for the same
        // page again. For example, a failed page 3 leaves p at 2.
        if (refresh_layout.isLoading) p--
        refresh_layout.finishRefresh(false)
        refresh_layout.finishLoadMore(false)
    }

    override fun onEmpty() {

    }

    override fun setListener() {

    }

    override fun getMPresenter(): Record2Contract.Presenter {
        // Each call builds a new presenter and attaches this view, and getData calls it once per
        // request.
        return Record2Presenter().apply {
            attachView(this@Record2Activity)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_record
    }

    private lateinit var recordAdapter: Record2Adapter
    private val dataList = ArrayList<Record2Bean>()

    override fun initLogic() {
        tv_title.text = "交易记录"
        image_back.setOnClickListener { onBackPressed() }

        //下拉刷新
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
        //设置适配器
        recordAdapter = Record2Adapter()
        recordAdapter.setOnItemClickListener { adapter, view, position ->

        }

        //设置适配器
        recycler_view.layoutManager = LinearLayoutManager(getMContext())
        recycler_view.adapter = recordAdapter

        //处理fouce
        recycler_view.isFocusable = false

    }

    override fun processLogic() {
        getData()

    }
    var p = 1

    fun getData() {
        getMPresenter().get_account_log_user(p)
    }

    override fun onget_account_log_userSuccess(list: List<Record2Bean>) {
        if (refresh_layout == null) {
            return
        }
        // Page 1 means a fresh load, so old rows are dropped before the new ones are added.
        if (p == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        // Fewer than 10 rows is taken as the last page. For example, 7 rows on page 2 turns off
        // further load-more.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        dataList.addAll(list)
        recordAdapter.setNewData(dataList)
        refresh_layout.finishLoadMore()
        if (dataList.size > 0) {
            recycler_view.visibility = View.VISIBLE
            layout_empty.visibility = View.GONE
        } else {
            recycler_view.visibility = View.GONE
            layout_empty.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // Lets the calling screen receive RESULT_OK when the user leaves.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
        finish()
    }

}
