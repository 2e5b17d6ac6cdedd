/*
 * Hosts the worker order screen: a ViewPager of four WorkerOrderItemFragment pages, one per status
 * filter, linked to a TabLayout. All setup happens in initAll. It sets the title, builds the tab
 * titles and the page list in matching order, and attaches the adapter. The other lifecycle hooks
 * are left empty. Selecting a page resumes that page by hand.
 */
package com.js.banggong.ui.main.workerOrder

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.js.banggong.R
import com.js.banggong.base.BaseLazyFragment
import com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.WorkerOrderItemFragment

import kotlinx.android.synthetic.main.fragment_worker_order.*

/*
* 工人订单
* */
class WorkerOrderFragment : BaseLazyFragment<WorkerOrderContract.Presenter>(),  WorkerOrderContract.View {
    // Shared with the page-change listener and assigned only in initAll, so reading it before that
    // throws.
    lateinit var fragments: MutableList<Fragment>
    private lateinit var fragmentAdapter: FragmentAdapter

    companion object {
        fun newInstance(bundle: Bundle?): WorkerOrderFragment {
            val fragment = WorkerOrderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    // Each call creates a new presenter and attaches this fragment as its view.
    override fun getMPresenter(): WorkerOrderContract.Presenter = WorkerOrderPresenter().apply { attachView(this@WorkerOrderFragment) }

    override fun setListener() {

    }

    override fun onEmpty() {

    }

    override fun onError() {

    }

    override fun processLogic() {

    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_worker_order
    }

    override fun loadData(isRefresh: Boolean) {

    }

    override fun initAll() {
        tv_title.text = "订单"
        image_back.visibility = View.INVISIBLE
        val titles = mutableListOf<String>()
        titles .add("全部")
        titles.add("进行中")
        titles.add("已完成")
        titles.add("已取消")

        fragments = ArrayList()
        // Arguments are status codes that match the titles by index: 0 for all, 2 in progress, 3
        // completed, 4 cancelled. These are the same values the item bean uses for order_status.
        fragments.add(WorkerOrderItemFragment.newInstance(0))
        fragments.add(WorkerOrderItemFragment.newInstance(2))
        fragments.add(WorkerOrderItemFragment.newInstance(3))
        fragments.add(WorkerOrderItemFragment.newInstance(4))
        fragmentAdapter = FragmentAdapter(childFragmentManager, fragments, titles)

        viewPager.adapter = fragmentAdapter
        // With four pages, a limit of 4 keeps every page alive instead of recreating it on each
        // swipe.
        viewPager.offscreenPageLimit = 4
        //监听多页面滑动
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (!fragments.isEmpty()) {
                    // position indexes fragments directly, so titles and fragments must keep the
                    // same length and order.
                    fragments[position].onResume()      // 选中的page手动执行onResume
                }
            }
        })
        // Called after the adapter is set, so the tabs are built from that adapter.
        tabLayout.setupWithViewPager(viewPager)
    }

}
