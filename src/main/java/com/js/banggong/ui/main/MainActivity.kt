/*
 * Hosts the main screen: a ViewPager of three fragments driven by three NativeTabButton tabs,
 * whose titles and icons come position by position from the title, checkImage and unCheckImage
 * arrays. initLogic registers with EventBus, fills the tabs, builds the pager, and then shows page
 * 0. If the launching intent carries "part", it also swaps the first two pages for the set
 * matching that value. EventJ events can swap the pages again, close the screen, or open a
 * date-time picker whose choice is posted back as event 6. Photos picked under request 103 are
 * posted as event 5, and fragmentChange depends on the adapter that initFragment creates.
 */
package com.js.banggong.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.ui.main.index.IndexFragment
import com.js.banggong.ui.main.mine.MineFragment
import com.js.banggong.ui.main.release.DateBean
import com.js.banggong.ui.main.release.DateBeanRes
import com.js.banggong.ui.main.release.ReleaseFragment
import com.js.banggong.ui.main.userOrder.UserOrderFragment
import com.js.banggong.ui.main.workerOrder.WorkerOrderFragment
import com.js.banggong.util.eventBus.EventJ
import com.js.banggong.widget.NativeTabButton
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity<MainContract.Present>(), MainContract.View {

    /**
     * Builds the presenter and attaches this activity to it as its view before the base class
     * receives it.
     */
    override fun getMPresenter(): MainContract.Present = MainPresent().apply { this.attachView(this@MainActivity) }


    private val mTabButtons = ArrayList<NativeTabButton>()
    private val mFragments = ArrayList<Fragment>()
    /**
     * String resource ids of tab titles; entry i labels tab i and page i, so this array and both
     * icon arrays must keep the same length as mTabButtons, which is three.
     */
    private var title = intArrayOf(R.string.main_tab0, R.string.main_tab2, R.string.main_tab4)
    private var checkImage = intArrayOf(R.mipmap.tab_iocn_shouye_s, R.mipmap.tab_iocn_zixun_s, R.mipmap.tab_iocn_wode_s)
    private var unCheckImage = intArrayOf(R.mipmap.tab_iocn_shouye_n, R.mipmap.tab_iocn_zixun_n, R.mipmap.tab_iocn_wode_n)
    /**
     * Chooses the page set fragmentChange installs: 1 gives IndexFragment and WorkerOrderFragment,
     * and any other value gives ReleaseFragment and UserOrderFragment.
     */
    var part: Int = 1

    override fun getLayoutRes(): Int = R.layout.activity_main

    override fun processLogic() {
    }

    override fun initLogic() {
        // This registration is paired with unregister in onDestroy. The order below matters:
        // initFragment's page listener uses the tabs that initTab fills, and setFragmentShow needs
        // both tabs and pager.
        EventBus.getDefault().register(this)
        initTab()
        initFragment()
        setFragmentShow(0)

        // Only when the extra exists is part overwritten and the first two pages rebuilt;
        // otherwise part keeps its default and the pages from initFragment stay.
        if (intent.hasExtra("part")) {
            part = intent.getIntExtra("part", 0)
            fragmentChange()
        }
    }

    override fun getContext(): Context = mContext

    override fun setListener() {

    }

    override fun onError() {
    }

    override fun onEmpty() {
    }

    override fun useImmersionBar(): Boolean = true

    /**
     * Binds the three layout tabs by position, so tab0 gets title[0], checkImage[0] and
     * unCheckImage[0].
     */
    fun initTab() {
        mTabButtons.add(tab0)
        mTabButtons.add(tab1)
        mTabButtons.add(tab2)
        for (i in 0 until mTabButtons.size) {
            mTabButtons[i].setTitle(getString(title[i]))
            mTabButtons[i].setIndex(i)
            mTabButtons[i].setSelectedImage(resources.getDrawable(checkImage[i]))
            mTabButtons[i].setUnselectedImage(resources.getDrawable(unCheckImage[i]))
        }
    }

    /**
     * All three fragments receive the same empty Bundle.
     */
    fun initFragment() {
        val bundle = Bundle()
        mFragments.add(IndexFragment.newInstance(bundle))
        mFragments.add(WorkerOrderFragment.newInstance(bundle))
        mFragments.add(MineFragment.newInstance(bundle))

        adapter = BaseFragmentPagerAdapter(supportFragmentManager, mFragments)
        sp_main.adapter = adapter
        // A limit of 3 keeps every page of this three-page pager alive instead of recreating pages
        // on swipe.
        sp_main.offscreenPageLimit = 3

        sp_main.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the tab highlight in step with swipes by clearing all tabs and then selecting
            // the one at the new position.
            override fun onPageSelected(position: Int) {
                for (tab in mTabButtons) tab.setSelectedButton(false)
                mTabButtons[position].setSelectedButton(true)
            }

        })
    }

    /**
     * Jumps without animation; index must be 0 to 2, or mTabButtons throws.
     */
    fun setFragmentShow(index: Int) {
        sp_main.setCurrentItem(index, false)
        for (tab in mTabButtons) tab.setSelectedButton(false)
        mTabButtons[index].setSelectedButton(true)
    }

    /**
     * Replaces pages 0 and 1 in the adapter while page 2, MineFragment, stays. The title array is
     * edited in step so it stays three entries long, and then every tab is relabelled from it.
     */
    fun fragmentChange() {
        when (part) {
            1 -> {
                //更换fragment    为大包头fragment
                Log.e("adapter1", adapter.count.toString())
                // Each remove is followed by an insert at the same index, so positions never
                // shift; for part 1 the titles end as main_tab0, main_tab2 and the untouched third
                // entry.
                adapter.removeFragment(0)
                deleteItemTitle(0)
                var bundle = Bundle()
                adapter.insertFragment(0, IndexFragment.newInstance(bundle))
                insertItemTitle(0, R.string.main_tab0)

                adapter.removeFragment(1)
                deleteItemTitle(1)
                adapter.insertFragment(1, WorkerOrderFragment.newInstance(bundle))
                insertItemTitle(1, R.string.main_tab2)
                adapter.notifyDataSetChanged()

            }
            else -> {
                //更换fragment    为大工长fragment
                Log.e("adapter2", adapter.count.toString())

                // Here the first two titles become main_tab1 and main_tab3; the icons loop below
                // reapplies the same ids, because both icon arrays are left unchanged.
                adapter.removeFragment(0)
                deleteItemTitle(0)
                var bundle = Bundle()
                adapter.insertFragment(0, ReleaseFragment.newInstance(bundle))
                insertItemTitle(0, R.string.main_tab1)

                adapter.removeFragment(1)
                deleteItemTitle(1)
                adapter.insertFragment(1, UserOrderFragment.newInstance(bundle))
                insertItemTitle(1, R.string.main_tab3)
                adapter.notifyDataSetChanged()

            }
        }

        for (i in 0 until mTabButtons.size) {
            mTabButtons[i].setTitle(getString(title[i]))
            mTabButtons[i].setIndex(i)
            mTabButtons[i].setSelectedImage(ContextCompat.getDrawable(this, checkImage[i]))
            mTabButtons[i].setUnselectedImage(ContextCompat.getDrawable(this, unCheckImage[i]))
        }

    }

    /**
     * Returns a copy one entry shorter: entries before index are copied as is and later ones shift
     * left, so [a,b,c] with index 1 gives [a,c]. Index must be below title.size.
     */
    fun deleteItemTitle(index: Int) {
        val newArray = IntArray(title.size - 1)
        for (i in 0 until newArray.size) {
            newArray[i] = if (i < index) title[i] else title[i + 1]
        }
        title = newArray
    }

    /**
     * Same shift-left removal as deleteItemTitle, applied to the selected-icon ids.
     */
    fun deleteItemCheckImage(index: Int) {
        val newArray = IntArray(checkImage.size - 1)
        for (i in 0 until newArray.size) {
            newArray[i] = if (i < index) checkImage[i] else checkImage[i + 1]
        }
        checkImage = newArray
    }

    /**
     * Same shift-left removal, applied to the unselected-icon ids.
     */
    fun deleteItemUnCheckImage(index: Int) {
        val newArray = IntArray(unCheckImage.size - 1)
        for (i in 0 until newArray.size) {
            newArray[i] = if (i < index) unCheckImage[i] else unCheckImage[i + 1]
        }
        unCheckImage = newArray
    }

    fun deleteItemUnMTabButtons(index: Int) {
        mTabButtons.removeAt(index)
    }

    /**
     * Copies into an array one entry longer, moving entries at or after index one slot right and
     * writing item into the gap, so [a,c] with index 1 and x gives [a,x,c]. Index may run from 0
     * to title.size.
     */
    fun insertItemTitle(index: Int, item: Int) {
        val newArray = IntArray(title.size + 1)
        for (i in 0 until title.size) {
            if (i < index) {
                newArray[i] = title[i]
            } else {
                newArray[i + 1] = title[i]
            }
        }
        newArray[index] = item
        title = newArray
    }

    /**
     * Same insertion as insertItemTitle, applied to the selected-icon ids.
     */
    fun insertItemCheckImage(index: Int, item: Int) {
        val newArray = IntArray(checkImage.size + 1)
        for (i in 0 until checkImage.size) {
            if (i < index) {
                newArray[i] = checkImage[i]
            } else {
                newArray[i + 1] = checkImage[i]
            }
        }
        newArray[index] = item
        checkImage = newArray
    }

    /**
     * Same insertion, applied to the unselected-icon ids.
     */
    fun insertItemUnCheckImage(index: Int, item: Int) {
        val newArray = IntArray(unCheckImage.size + 1)
        for (i in 0 until unCheckImage.size) {
            if (i < index) {
                newArray[i] = unCheckImage[i]
            } else {
                newArray[i + 1] = unCheckImage[i]
            }
        }
        newArray[index] = item
        unCheckImage = newArray
    }

    fun insertItemMTabButtons(index: Int, item: NativeTabButton) {
        mTabButtons.add(index, item)
    }

    /**
     * Assigned in initFragment; fragmentChange would throw if it ran before that.
     */
    private lateinit var adapter: BaseFragmentPagerAdapter

    /**
     * Unregisters the subscriber added in initLogic so events stop reaching this activity once it
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because handlers touch views: code 2 switches the page set, 3
     * closes the screen, and 7 opens the date picker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventJ) {
        when (event.code) {
            2 -> {
                // The cast throws if obj is not an Int. Values other than 1 and 2 update part but
                // leave the pages alone, and both accepted values rebuild and then show the third
                // page.
                part = event.obj as Int
                when (event.obj) {
                    1 -> {
                        fragmentChange()
                        setFragmentShow(2)
                    }
                    2 -> {
                        fragmentChange()
                        setFragmentShow(2)
                    }
                }

            }
            3 -> {
                finish()
            }
            7 -> {
                // Type 1 titles the picker as start time and any other type as end time; the type
                // is carried back in the picker's result.
                var bean = event.obj as DateBean
                showTimeDialog(if (bean.type == 1) "开始时间" else "结束时间", bean.dateStr, bean.type)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("123", "456")
        when (requestCode) {
            // An empty selection posts nothing; otherwise the whole list of picked media goes out
            // as event 5.
            103 -> {
                // 图片选择结果回调
                val listPhoto: ArrayList<LocalMedia> = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                if (listPhoto.size > 0) {
                    EventBus.getDefault().post(EventJ(5, listPhoto))
                }
            }
        }

    }

    /**
     * Reassigned on each showTimeDialog call; the cancel handler reads this field, so it refers to
     * the picker built last.
     */
    lateinit var pvTime: TimePickerView
    private fun showTimeDialog(title: String, time: String, type: Int) {
        val selectedDate: Calendar = Calendar.getInstance() //系统当前时间
        val startDate: Calendar = Calendar.getInstance()
        val endDate: Calendar = Calendar.getInstance()
        // The allowed range runs from now to 1 January 2100, since Calendar months start at 0, and
        // the wheels open at the current time. The flag array shows year, month, day, hour and
        // minute, and hides seconds.
        endDate.set(2100, 0, 1, 0, 0, 0)

        //时间选择器
        pvTime = TimePickerBuilder(mContext, OnTimeSelectListener { date, v ->//选中事件回调
            var dateBeanRes = DateBeanRes()
            dateBeanRes.date = date
            dateBeanRes.type = type
            // Posts the chosen Date together with the request's type as event 6, so the subscriber
            // can tell a start time from an end time.
            EventBus.getDefault().post(EventJ(6, dateBeanRes))
        }) //年月日时分秒 的显示与否
                .setDecorView(window.decorView as ViewGroup).setType(booleanArrayOf(true, true, true, true, true, false)).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setRangDate(startDate, endDate) //起始终止年月日设定
                .setContentTextSize(14) //设置滚轮文字大小
                .setLayoutRes(R.layout.pickerview_custom_time, CustomListener {
                    //自定义布局中的控件初始化及事件处理
                    val timeTitle: TextView = it.findViewById(R.id.title)
                    val ivCancel: TextView = it.findViewById(R.id.iv_cancel)
                    // title here is the function parameter, which shadows the activity's title
                    // array.
                    timeTitle.text = title
                    ivCancel.setOnClickListener(View.OnClickListener { pvTime.returnData();pvTime.dismiss() })
                }).build()
        pvTime.show()
    }


}
