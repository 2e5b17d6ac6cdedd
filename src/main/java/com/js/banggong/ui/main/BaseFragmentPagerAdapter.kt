/*
 * Pager adapter over a mutable fragment list. removeFragment and insertFragment only change the
 * list, so the caller must call notifyDataSetChanged afterwards.
 */
package com.js.banggong.ui.main

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** 可在运行时删除、插入页面的 FragmentPagerAdapter */
class BaseFragmentPagerAdapter(private val fm: FragmentManager, private val fragments: ArrayList<Fragment>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    // 每个 Fragment 一个 id，替换后的页面会重新创建
    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

    /**
     * Reporting every page as gone makes ViewPager drop and re-add all pages on each
     * notifyDataSetChanged, so the changed list is picked up.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        // 已被移除的页面从 FragmentManager 中彻底删除
        if (!fragments.contains(`object`)) fm.beginTransaction().remove(`object` as Fragment).commitAllowingStateLoss()
    }

    fun removeFragment(position: Int) {
        fragments.removeAt(position)
    }

    fun insertFragment(position: Int, fragment: Fragment) {
        fragments.add(position, fragment)
    }
}
