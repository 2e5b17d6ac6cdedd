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

    var provinceName_1: String = ""
    var districtName_1: String = ""
    var cityName_1: String = ""
    var province_1: String = ""
    var district_1: String = ""
    var city_1: String = ""

    var countryId = "0"

    lateinit var addressAreaAdapter: AddressAreaAdapter

    override fun getContext(): Context {
        return mContext
    }

    override fun onError() {
        hideDialog()
    }

    override fun getRegionListSuccess(list: MutableList<AreaBean>, type: Int) {

        if (list.isNotEmpty()) {
            tabLayout.getTabAt(type)?.text = "请选择"
            list.forEach {
                it.type = type
            }
            addressAreaAdapter.setNewData(list)
        } else {
            tabLayout.getTabAt(type)?.text = ""
            addressAreaAdapter.setNewData(mutableListOf())
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_select_city_dialog

    override fun processLogic() {
        mPresenter.getRegionList(countryId, 0)
    }

    override fun setListener() {}

    override fun onEmpty() {}

    // A fresh presenter is created and attached on every access
    override fun getMPresenter(): SelectCityDialogContract.Presenter =
        SelectCityDialogPresenter().also {
            it.attachView(this)
        }

    override fun initLogic() {

        addressAreaAdapter = AddressAreaAdapter()

        addressAreaAdapter.setOnItemClickListener { adapter, view, position ->

            val item = adapter.data[position] as AreaBean

            if (item.type == 0) {
                tabLayout.getTabAt(0)?.text = item.name
                province_1 = item.id.toString()
                provinceName_1 = item.name

                tabLayout.getTabAt(1)?.select()
            } else if (item.type == 1) {
                tabLayout.getTabAt(1)?.text = item.name
                city_1 = item.id.toString()
                cityName_1 = item.name
                district_1 = ""
                districtName_1 = ""
                tabLayout.getTabAt(2)?.select()
            } else if (item.type == 2) {
                tabLayout.getTabAt(2)?.text = item.name
                district_1 = item.id.toString()
                districtName_1 = item.name
            }
        }

        tv_submit.clickWithTrigger {
            if (cityName_1.isEmpty()) {
                return@clickWithTrigger
            }

            val intent = Intent()
            intent.putExtra("provinceName", provinceName_1)
            intent.putExtra("districtName", districtName_1)
            intent.putExtra("cityName", cityName_1)

            intent.putExtra("province", province_1)
            intent.putExtra("district", district_1)
            intent.putExtra("city", city_1)

            setResult(Activity.RESULT_OK, intent)
            finish()

        }

        tv_cancel.clickWithTrigger {
            finish()
        }

        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.transparent)))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {

                    0 -> {
                        mPresenter.getRegionList(countryId, 0)
                        tabLayout.getTabAt(0)?.text = "请选择"
                        tabLayout.getTabAt(1)?.text = ""
                        tabLayout.getTabAt(2)?.text = ""
                        province_1 = ""
                        provinceName_1  = ""
                        city_1 = ""
                        cityName_1 = ""
                        district_1 = ""
                        districtName_1 = ""
                    }
                    1 -> {
                        if (province_1 == "") {
                            addressAreaAdapter.setNewData(mutableListOf())
                        } else {
                            mPresenter.getRegionList(province_1, 1)
                        }

                    }
                    2 -> {
                        if (city_1 == "") {
                            addressAreaAdapter.setNewData(mutableListOf())
                        } else {
                            mPresenter.getRegionList(city_1, 2)
                        }
                    }
                }
            }

        })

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
