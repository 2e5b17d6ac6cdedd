/*
 * Binds each AreaBean in the region list to one item_address_area row by writing the bean's name
 * into tv_address_item_1.
 */
package com.js.banggong.ui.main.release.selectCityDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.js.banggong.R

class AddressAreaAdapter : BaseQuickAdapter<AreaBean, BaseViewHolder>(R.layout.item_address_area) {

    override fun convert(helper: BaseViewHolder?, item: AreaBean?) {
        helper?.setText(R.id.tv_address_item_1, item?.name)
    }
}
