/*
 * Runs a three-level region picker in which tabs 0, 1 and 2 stand for the province, city and
 * district levels and one shared list shows the regions of the current level. Selecting a tab asks
 * the presenter for that level's regions by the parent id chosen above it. getRegionListSuccess
 * then tags each region with its level and fills the list. Tapping a row stores that level's id
 * and name and, for the first two levels, selects the next tab, which starts the next load. Submit
 * returns all six values in a result intent, but only once a city has been chosen.
 */
package com.js.banggong.ui.main.release.selectCityDialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.util.ext.clickWithTrigger
import kotlinx.android.synthetic.main.activity_select_city_dialog.*

class SelectCityDialogActivity :
    BaseActivity<SelectCityDialogContract.Presenter>(), SelectCityDialogContract.View {

    // Chosen names and ids (ids as strings) for each level; an empty string means that level has
    // no choice yet.
    var provinceName: String = ""
    var districtName: String = ""
    var cityName: String = ""
    var province: String = ""
    var district: String = ""
    var city: String = ""

    // Parent id sent with every level-0 request.
    var countryId = "0"

    lateinit var addressAreaAdapter: AddressAreaAdapter

    override fun getContext(): Context {
        return mContext
    }

    override fun onError() {
        hideDialog()
    }

    // type is the level the list was requested for. It is copied into every bean so the click
    // handler knows which level a tapped row belongs to.
    override fun getRegionListSuccess(list: MutableList<AreaBean>, type: Int) {

        if (list.isNotEmpty()) {
            tabLayout.getTabAt(type)?.text = "请选择"
            list.forEach {
                it.type = type
            }
            addressAreaAdapter.setNewData(list)
        } else {
            // An empty result blanks that tab's label and clears the list instead of keeping the
            // previous level's rows.
            tabLayout.getTabAt(type)?.text = ""
            addressAreaAdapter.setNewData(mutableListOf())
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_select_city_dialog

    // Fills the list with the top level when the screen starts.
    override fun processLogic() {
        mPresenter.getRegionList(countryId, 0)
    }

    override fun setListener() {}

    override fun onEmpty() {}

    // A fresh presenter is created and attached on every access
    override fun getMPresenter(): SelectCityDialogContract.Presenter =
        SelectCityDialogPresenter().also {
            // Attaching is what lets the presenter's callback reach getRegionListSuccess and
            // onError on this activity.
            it.attachView(this)
        }

    override fun initLogic() {

        addressAreaAdapter = AddressAreaAdapter()

        addressAreaAdapter.setOnItemClickListener { adapter, view, position ->

            val item = adapter.data[position] as AreaBean

            // The tab is only relabeled with the picked name; the next tab's selection listener
            // loads the children.
            if (item.type == 0) {
                tabLayout.getTabAt(0)?.text = item.name
                province = item.id.toString()
                provinceName = item.name

                tabLayout.getTabAt(1)?.select()
            } else if (item.type == 1) {
                tabLayout.getTabAt(1)?.text = item.name
                city = item.id.toString()
                cityName = item.name
                // Clearing the district keeps a district of an earlier city out of the result.
                district = ""
                districtName = ""
                tabLayout.getTabAt(2)?.select()
            } else if (item.type == 2) {
                // The last level selects no further tab, so the districts stay listed and another
                // tap replaces the choice.
                tabLayout.getTabAt(2)?.text = item.name
                district = item.id.toString()
                districtName = item.name
            }
        }

        tv_submit.clickWithTrigger {
            // With no city chosen, submit does nothing, so a province alone is never returned; an
            // empty district is allowed.
            if (cityName.isEmpty()) {
                return@clickWithTrigger
            }

            // Both the display names and the ids are returned under fixed keys for the caller to
            // read.
            val intent = Intent()
            intent.putExtra("provinceName", provinceName)
            intent.putExtra("districtName", districtName)
            intent.putExtra("cityName", cityName)

            intent.putExtra("province", province)
            intent.putExtra("district", district)
            intent.putExtra("city", city)

            setResult(Activity.RESULT_OK, intent)
            finish()

        }

        tv_cancel.clickWithTrigger {
            finish()
        }

        // Uses a transparent ripple so tapping a tab shows no ripple.
        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.transparent)))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {

                    // Going back to the province tab resets every choice and both lower labels, so
                    // later levels always match the province above them.
                    0 -> {
                        mPresenter.getRegionList(countryId, 0)
                        tabLayout.getTabAt(0)?.text = "请选择"
                        tabLayout.getTabAt(1)?.text = ""
                        tabLayout.getTabAt(2)?.text = ""
                        province = ""
                        provinceName  = ""
                        city = ""
                        cityName = ""
                        district = ""
                        districtName = ""
                    }
                    1 -> {
                        // With no parent chosen for this level there is nothing to query, so the
                        // list is just emptied.
                        if (province == "") {
                            addressAreaAdapter.setNewData(mutableListOf())
                        } else {
                            mPresenter.getRegionList(province, 1)
                        }

                    }
                    2 -> {
                        if (city == "") {
                            addressAreaAdapter.setNewData(mutableListOf())
                        } else {
                            mPresenter.getRegionList(city, 2)
                        }
                    }
                }
            }

        })

        // The adapter must be attached here, since the first load's result calls setNewData on it.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = addressAreaAdapter
    }

    override fun onResume() {
        super.onResume()
    }

    override fun useImmersionBar(): Boolean {
        return true
    }
}
