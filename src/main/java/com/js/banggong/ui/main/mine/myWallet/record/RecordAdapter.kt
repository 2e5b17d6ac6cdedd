/*
 * Binds each RecordBean to an item_record row, showing the time, the amount prefixed with ¥, and
 * the type. The amount is coloured by change_direction.
 */
package com.js.banggong.ui.main.mine.myWallet.record

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.js.banggong.R
import com.js.banggong.util.ext.setTextColor as setTextColorExt

class RecordAdapter : BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.item_record) {

    override fun convert(helper: BaseViewHolder, item: RecordBean) {
        helper.setText(R.id.tv_createtime, item.createtime)
        helper.setText(R.id.tv_change_money, "¥${item.change_money}")
        helper.setText(R.id.tv_change_type, item.change_type)
        val changeMoney = helper.getView<TextView>(R.id.tv_change_money)
        // Exact string match. Any other value, including an empty one, gets the second colour.
        if (item.change_direction=="减少"){
            changeMoney.setTextColorExt(Color.parseColor("#333333"))
        }else{
            changeMoney.setTextColorExt(Color.parseColor("#FBC000"))
        }

    }
}
