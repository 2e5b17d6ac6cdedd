/*
 * Shows the home screen: a banner and filter header above a paged task list, with data fetched
 * through the contract's presenter. `processLogic` requests types, banners and page 1, and the
 * presenter's success callbacks fill `textBeanList`, `bannerBeanList` and `dataList`.
 * Pull-to-refresh, load-more, the type filter and the city picker all change the shared `p`,
 * `typeIndex` and city fields, then call `getData`. `initAll` must run before `setListener`,
 * because it assigns the header views that the listener uses.
 */
package com.js.banggong.ui.main.index

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.js.banggong.R
import com.js.banggong.base.BaseLazyFragment
import com.js.banggong.ui.main.index.taskDetail.TaskDetailActivity
import com.js.banggong.ui.main.release.selectCityDialog.SelectCityDialogActivity
import com.js.banggong.util.ImageLoader
import com.js.banggong.util.eventBus.EventJ
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.widget.XShaiXuanSelectPopup
import com.js.banggong.widget.XShaixuanPopup
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.stx.xhb.androidx.XBanner
import kotlinx.android.synthetic.main.fragment_index.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IndexFragment : BaseLazyFragment<IndexContract.Presenter>(), IndexContract.View {

    lateinit var xbanner: XBanner
    lateinit var ll_shaixuan: LinearLayout
    var shaixuanName = ""
    var bannerBeanList = ArrayList<BannerBean>()
    private lateinit var taskAdapter: TaskAdapter
    private val dataList = ArrayList<TaskBean>()
    var p = 1
    var textBeanList = ArrayList<TextBean>()
    var typeIndex = 0
    lateinit var ll_1: LinearLayout
    var provinceName = ""
    var districtName = ""
    var cityName = ""
    var province = ""
    var county = ""
    var city = ""

    /**
     * Builds and attaches a new `IndexPresenter` on every call, so each request in `processLogic`
     * goes through its own presenter instance.
     */
    override fun getMPresenter(): IndexContract.Presenter {
        val mPresenter = IndexPresenter()
        mPresenter.attachView(this)
        return mPresenter
    }

    override fun getLayoutRes(): Int = R.layout.fragment_index

    override fun initAll() {
        // Unregistering first stops a second `initAll` from calling `register` twice, which
        // EventBus rejects with an exception.
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().register(this)
        // The header is inflated without a parent and added to the adapter below, so the banner
        // and filter bar scroll with the list.
        val headView = layoutInflater.inflate(R.layout.layout_index_head, null)
        xbanner = headView.findViewById(R.id.xbanner)
        ll_shaixuan = headView.findViewById(R.id.ll_shaixuan)
        ll_1 = headView.findViewById(R.id.ll_1)
        val emptyView = layoutInflater.inflate(R.layout.layout_empty_2, null)

        // Load-more asks for the next page and refresh restarts at page 1; `onError` undoes the
        // increment if a load-more fails.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                p++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                p = 1
                getData()
            }

        })
        taskAdapter = TaskAdapter()
        taskAdapter.addHeaderView(headView)
        taskAdapter.setEmptyView(emptyView)
        // Keeps the header visible when the list is empty, so the filter stays reachable with no
        // results.
        taskAdapter.setHeaderAndEmpty(true)
        taskAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = dataList[position]
            // Passes the row's index along with the task id; `onMessageEvent` later uses such an
            // index to remove a row from `dataList`.
            startActivity(Intent(mContext, TaskDetailActivity::class.java).also { it.putExtra("id", bean.id); it.putExtra("position", position) })
        }

        recycler_view.layoutManager = LinearLayoutManager(mContext)
        recycler_view.adapter = taskAdapter
        recycler_view.isFocusable = false
    }

    override fun setListener() {
        ll_shaixuan.clickWithTrigger { //筛选
            XPopup.Builder(mContext)
                .atView(ll_1)
                .asCustom(XShaiXuanSelectPopup(mContext, shaixuanName, cityName, object : XShaiXuanSelectPopup.DialogDelegate {
                    override fun onSelect1() {
                        XPopup.Builder(mContext)
                            .asCustom(XShaixuanPopup(mContext, textBeanList, "兼职种类", object : XShaixuanPopup.DialogDelegate {
                                // A `positionIndex` of -1 clears the type filter back to type 0.
                                // Any other index marks that type as selected and stores its id
                                // and name. Both paths restart the list from page 1.
                                override fun onSubmit(type: Int, positionIndex: Int) {
                                    if (positionIndex != -1) {
                                        this@IndexFragment.textBeanList[positionIndex].selected = true
                                        this@IndexFragment.typeIndex = type
                                        this@IndexFragment.shaixuanName = this@IndexFragment.textBeanList[positionIndex].name
                                    } else {
                                        this@IndexFragment.typeIndex = 0
                                        this@IndexFragment.shaixuanName = ""
                                    }
                                    this@IndexFragment.getNewData()
                                }
                            })).show()
                    }

                    override fun onSelect2() {
                        val intent = Intent(mContext, SelectCityDialogActivity::class.java)
                        // Request code 101 is matched in `onActivityResult` to read the chosen
                        // region.
                        startActivityForResult(intent, 101)
                    }
                })).show()
        }
    }

    override fun loadData(visible: Boolean) {
    }

    override fun processLogic() {
        // Asks for types, banners with type "2" and the first page of tasks, in that order.
        getMPresenter().get_type_list()
        getMPresenter().get_banner_list("2")
        getData()
    }

    override fun onEmpty() {
    }

    override fun onError() {
        if (refresh_layout == null) return
        // A failed load-more rolls `p` back, so the next attempt asks for the same page again. For
        // example, `p` goes from 3 back to 2 and the retry makes it 3 again.
        if (refresh_layout.isLoading) p--
        refresh_layout.finishRefresh(false)
        refresh_layout.finishLoadMore(false)
    }

    override fun onBannerSuccess(list: List<BannerBean>) {
        bannerBeanList.clear()
        if (list.isNotEmpty()) {
            bannerBeanList.addAll(list)
        } else {
            // With no banners, one placeholder item is added so the carousel still has a slide to
            // show.
            val bannerListBean = BannerBean()
            bannerListBean.image = ""
            bannerBeanList.add(bannerListBean)
        }
        setBannerView(bannerBeanList)
    }

    fun getData() {
        // The city argument is `provinceName` when it contains "市", and `cityName` otherwise.
        // `typeIndex` is sent as a string, with 0 meaning no type filter.
        getMPresenter().get_task_list(p, typeIndex.toString(), if (provinceName.contains("市")) provinceName else cityName)
    }

    fun getNewData() {
        p = 1
        getData()
        // Clears the no-more-data state from an earlier result set, so load-more works again after
        // a filter or city change.
        refresh_layout.resetNoMoreData()
    }

    override fun onTaskSuccess(list: List<TaskBean>) {
        // The synthetic view can be null once the fragment's view is gone, so a late response is
        // ignored.
        if (refresh_layout == null) {
            return
        }
        // Page 1 replaces the list; later pages append to it.
        if (p == 1) {
            dataList.clear()
            refresh_layout.finishRefresh()
        }
        // A page with fewer than 10 tasks is treated as the last one. For example, 7 results stop
        // further load-more until `resetNoMoreData`.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        dataList.addAll(list)
        taskAdapter.setNewData(dataList)
        refresh_layout.finishLoadMore()
    }

    override fun onTypeSuccess(list: List<TextBean>) {
        // Keeps the same list instance, because the filter popup is built from `textBeanList` each
        // time it opens.
        textBeanList.clear()
        textBeanList.addAll(list)
    }

    fun setBannerView(list: List<BannerBean>) {
        if (xbanner == null) return
        xbanner.setBannerData(R.layout.fragment_index_banner, list)
        xbanner.loadImage { banner, model, view, position ->
            val ivThumb = view.findViewById<ImageView>(R.id.image_thumb)
            // Reads the image from the `list` passed in, which is the same instance as
            // `bannerBeanList` when called from `onBannerSuccess`.
            ImageLoader.loadImageBanner(mContext, ivThumb, list[position].image)
        }
        xbanner.setOnItemClickListener { banner, model, view, position ->
            val bannerBean = bannerBeanList[position]

        }
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventJ) {
        when (event.code) {
            // Code 4 carries an `Int` index into `dataList`; that row is removed and the whole
            // list is redrawn.
            4 -> {
                var position = event.obj as Int
                dataList.removeAt(position)
                taskAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            // Stores both the display names and the region values from the picker, then reloads
            // from page 1 with the new city.
            provinceName = data.getStringExtra("provinceName")
            districtName = data.getStringExtra("districtName")
            cityName = data.getStringExtra("cityName")
            province = data.getStringExtra("province")
            county = data.getStringExtra("district")
            city = data.getStringExtra("city")
            getNewData()
        }
    }

    companion object {
        /**
         * Creates the fragment with the given bundle as its arguments; `null` is passed through
         * unchanged.
         */
        fun newInstance(args: Bundle?): IndexFragment {
            val fragment = IndexFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
