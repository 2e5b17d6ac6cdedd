/*
 * Shows the user's orders as four tabs in a ViewPager, each page a UserOrderItemFragment built
 * with a status code, and feeds the page titles to the TabLayout. All setup happens in initAll,
 * and loadData and the other hooks here are empty.
 */
package com.js.banggong.ui.main.userOrder

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.js.banggong.R
import com.js.banggong.base.BaseLazyFragment
import com.js.banggong.ui.main.userOrder.userOrderItemFragment.UserOrderItemFragment
import com.js.banggong.ui.main.workerOrder.FragmentAdapter
import kotlinx.android.synthetic.main.fragment_user_order.*

class UserOrderFragment : BaseLazyFragment<UserOrderContract.Presenter>(), UserOrderContract.View {
    override fun getMPresenter(): UserOrderContract.Presenter {
        return UserOrderPresenter().apply {
            attachView(this@UserOrderFragment)
        }
    }

    override fun onError() {
    }

    override fun getContext(): Context {
        return getMContext()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_user_order
    }

    override fun loadData(refresh: Boolean) {
    }

    override fun processLogic() {
    }

    override fun setListener() {
    }

    override fun onEmpty() {
    }

    companion object {
        fun newInstance(bundle: Bundle?) = UserOrderFragment().apply {
            arguments = bundle
        }
    }

    private lateinit var fragmentAdapter: FragmentAdapter
    lateinit var fragments: MutableList<Fragment>
    override fun initAll() {
        tv_title.text = "订单"
        image_back.visibility = View.INVISIBLE
        // The titles read All, In progress, Completed and Cancelled. Their order must match the
        // fragments list, since the adapter pairs the two by index.
        val titles = ArrayList<String>()
        titles.add("全部")
        titles.add("进行中")
        titles.add("已完成")
        titles.add("已取消")

        fragments = ArrayList()
        // Code 0 goes to the all tab and 2, 3 and 4 to the others, the same codes the item adapter
        // labels in progress, completed and cancelled.
        fragments.add(UserOrderItemFragment.newInstance(0))
        fragments.add(UserOrderItemFragment.newInstance(2))
        fragments.add(UserOrderItemFragment.newInstance(3))
        fragments.add(UserOrderItemFragment.newInstance(4))

        fragmentAdapter = FragmentAdapter(childFragmentManager, fragments, titles)
        viewPager.adapter = fragmentAdapter
        // With four pages, a limit of 4 keeps every tab alive rather than dropping distant ones.
        viewPager.offscreenPageLimit = 4
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Calls onResume directly on the fragment at the selected index, so that code runs
                // again on every tab switch.
                if (!fragments.isNullOrEmpty()) fragments[position].onResume()
            }
        })
        // Builds the tabs from the adapter's page titles, so it must follow setting the adapter.
        tabLayout.setupWithViewPager(viewPager)


    }
}
