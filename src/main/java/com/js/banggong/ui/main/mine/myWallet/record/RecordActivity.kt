/*
 * Shows a paged list of account records, loaded through the presenter, with pull-to-refresh and
 * load-more on a SmartRefreshLayout. The page counter p drives each request: refresh resets it to
 * 1, load-more increments it, and a failed load-more rolls it back in onError. On success, page 1
 * replaces the list, later pages append to it, and a short page stops further loading. The list or
 * the empty layout is then shown. processLogic starts the first fetch, and results rely on
 * recordAdapter having been set in initLogic.
 */
package com.js.banggong.ui.main.mine.myWallet.record

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class RecordActivity : BaseActivity<RecordContract.Presenter>(),RecordContract.View {
    override fun setListener() {
    }

    /**
     * Creates a new presenter and attaches this activity as its view, so results come back to
     * onget_account_logSuccess or onError.
     */
    override fun getMPresenter(): RecordContract.Presenter {
        val presenter = RecordPresenter()
        presenter.attachView(this)
        return  presenter
    }

    /**
     * Holds the rows of every page loaded so far. The adapter is handed this same list after each
     * success.
     */
    private val dataList = ArrayList<RecordBean>()
    private lateinit var recordAdapter: RecordAdapter


    /**
     * Sets RESULT_OK before closing, whether the user leaves by the back key or by the back image.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
        finish()
    }


    override fun initLogic() {


        val title = findViewById<TextView>(R.id.tv_title)
        title.text="交易记录"



        val back = findViewById<ImageView>(R.id.image_back)
        back.setOnClickListener {
            onBackPressed()
        }

        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)


        refreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advances to the next page before fetching. onError steps it back if the load
                // fails.
                p++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Setting p to 1 makes the success handler clear the old rows before adding new
                // ones.
                p = 1
                getData()
            }
        })





        recordAdapter = RecordAdapter()
        recordAdapter.setOnItemClickListener { _, _, position ->

        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = recordAdapter
        findViewById<RecyclerView>(R.id.recycler_view).isFocusable = false

    }

    override fun onError() {
        hideDialog()
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Only a failed load-more rolls the page back. For example, p goes from 3 to 2, so the
        // next pull asks for page 3 again. A failed refresh leaves p at 1.
        if (refreshLayout.isLoading) p--
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
    }

    override fun processLogic() {
        getData()
    }

    override fun getContext(): Context {
        return mContext
    }
    /**
     * Current page number, starting at 1. It is shared by both listeners, getData and the success
     * and error handlers.
     */
    var p=1


    fun getData() {
        mPresenter.get_account_log(p)
    }

    override fun onget_account_logSuccess(list: List<RecordBean>) {

        // Skips the update if the refresh layout can no longer be found.
        if (findViewById<SmartRefreshLayout>(R.id.refresh_layout) == null) return

        if (p == 1) {
            dataList.clear()

            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        }

        // A page with fewer than 10 rows is treated as the last one. For example, 7 rows turns
        // load-more off, while exactly 10 rows leaves it on.
        if (list.size < 10) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
        }

        dataList.addAll(list)

        recordAdapter.setNewData(dataList)

        // Runs for every page, including page 1, where no load-more was in progress.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()

        // The empty layout appears only when no rows are loaded at all, for example when page 1
        // comes back empty.
        if (dataList.size > 0) {
            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_empty).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
            findViewById<View>(R.id.layout_empty).visibility = View.VISIBLE
        }
    }

    override fun onEmpty() {

    }
    override fun getLayoutRes(): Int {
        return R.layout.activity_record
    }


}
