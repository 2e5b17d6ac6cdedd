/*
 * Binds each record's time, yuan-prefixed amount and type into an item row, and colours the amount
 * by its change direction.
 */
package com.js.banggong.ui.main.mine.myWallet2.record

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.js.banggong.R
import com.js.banggong.util.ext.setTextColor as setTextColorExt

class Record2Adapter : BaseQuickAdapter<Record2Bean, BaseViewHolder>(R.layout.item_record) {
    override fun convert(helper: BaseViewHolder, item: Record2Bean) {
        helper.setText(R.id.tv_createtime, item.createtime)
        helper.setText(R.id.tv_change_money, "¥" + item.change_money)
        helper.setText(R.id.tv_change_type, item.change_type)

        val tvChangeMoney = helper.getView<TextView>(R.id.tv_change_money)
        // Only the exact direction text 减少 gets the dark grey; any other value, including an empty
        // one, gets the other colour.
        if (item.change_direction == "减少") {
            tvChangeMoney.setTextColorExt(Color.parseColor("#333333"))
        } else {
            tvChangeMoney.setTextColorExt(Color.parseColor("#FBC000"))
        }

    }

}
