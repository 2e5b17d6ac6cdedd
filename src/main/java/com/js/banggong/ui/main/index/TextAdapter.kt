/*
 * Binds a TextBean into an item_text row, choosing the row background from its isSelected flag.
 */
package com.js.banggong.ui.main.index

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.js.banggong.R

class TextAdapter : BaseQuickAdapter<TextBean, BaseViewHolder>(R.layout.item_text) {
    override fun convert(helper: BaseViewHolder, item: TextBean) {
        helper.setText(R.id.tv_text, item.name)

        val ll_text = helper.getView<LinearLayout>(R.id.ll_text)
        // Both branches set a background because RecyclerView reuses row views. Without the else
        // branch, a recycled row could keep the selected look of an earlier item.
        if (item.isSelected){
            ll_text.setBackgroundResource(R.drawable.bg_btn_submit)
        }else{
            ll_text.setBackgroundResource(R.drawable.bg_btn_submit_3)
        }
    }
}
