/*
 * Lets the user pick a region and type a detailed address, then returns both to the caller as an
 * activity result. Tapping the region field opens SelectCityDialogActivity with request code 101,
 * and its reply fills the region fields and the label. Submit refuses to finish until a city name
 * is chosen and the detail text is non-blank. It then copies the fields and the trimmed text into
 * the result Intent with RESULT_OK.
 */
package com.js.banggong.ui.main.release.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.ui.main.release.selectCityDialog.SelectCityDialogActivity
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.utilcode.ToastUtils
import kotlinx.android.synthetic.main.activity_address.*

class AddressActivity : BaseActivity<AddressContract.Presenter>(), AddressContract.View {

    override fun getMPresenter(): AddressContract.Presenter {
            val presenter = AddressPresenter()
            presenter.attachView(this)
            return presenter
        }

    override fun getLayoutRes(): Int {
        return R.layout.activity_address
    }

    override fun initLogic() {
        image_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        tv_title.setText("添加地址")


    }


    override fun onEmpty() {
    }

    override fun processLogic() {

    }
    // Region names and codes from the city picker stay empty until a picker result arrives, and an
    // empty cityName is what blocks submit.
    var provinceName = ""
    var districtName = ""
    var cityName = ""
    var province = ""
    var county = ""
    var city = ""
    override fun setListener() {
        tv_submit.clickWithTrigger {
            if (cityName.length ==0){
                ToastUtils.showShort("请选择地址")
                return@clickWithTrigger
            }
            if (editTextTextMultiLine.text.toString().trim().isEmpty()){
                ToastUtils.showShort("请填写详细地址")
                return@clickWithTrigger
            }
            val intent = Intent()
            intent.putExtra("provinceName", provinceName)
            intent.putExtra("districtName", districtName)
            intent.putExtra("cityName", cityName)
            intent.putExtra("province", province)
            // The county value is returned under the "district" key, the same key it was read from
            // in onActivityResult.
            intent.putExtra("district", county)
            intent.putExtra("city", city)
            intent.putExtra("address", editTextTextMultiLine.text.toString().trim())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        tv_shaixuan.clickWithTrigger {
            val intent = Intent(mContext, SelectCityDialogActivity::class.java)
            startActivityForResult(intent, 101)
        }
    }
    // Only a RESULT_OK reply to request 101 that carries an Intent is used. Each extra is
    // unwrapped with !!, so the picker must supply all six keys. The label then shows the
    // province, city and district names separated by spaces.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                provinceName = data.getStringExtra("provinceName")!!
                districtName = data.getStringExtra("districtName")!!
                cityName = data.getStringExtra("cityName")!!
                province = data.getStringExtra("province")!!
                county = data.getStringExtra("district")!!
                city = data.getStringExtra("city")!!
                tv_shaixuan.setText(provinceName + " " + cityName + " " + districtName)
            }
        }

    }

    override fun getContext(): Context = mContext

    // Only hides the loading dialog; no message is shown.
    override fun onError() {
        hideDialog()
    }
}
