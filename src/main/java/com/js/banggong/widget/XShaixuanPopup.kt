/*
 * Shows a bottom sheet with a title over a four-column grid of TextBean choices, and returns at
 * most one choice on submit. An item tap keeps the selection single by clearing isSelected on
 * every bean. It then selects the tapped bean, or leaves all beans clear if that bean was already
 * selected, and mirrors the result into type and positionIndex. Submit closes the sheet and passes
 * both values to the delegate.
 */
package com.js.banggong.widget

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.js.banggong.R
import com.js.banggong.ui.main.index.TextAdapter
import com.js.banggong.ui.main.index.TextBean
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.lxj.xpopup.core.BottomPopupView

class XShaixuanPopup(context: Context, var textBeanList: List<TextBean>, var title: String, var delegate: DialogDelegate) : BottomPopupView(context) {
    /**
     * type and positionIndex start at -1 and change only through item taps, so submitting without
     * a tap reports -1, -1 even if a bean arrived with isSelected already set.
     */
    var type: Int = -1

    var positionIndex: Int = -1
    lateinit var textAdapter: TextAdapter

    override fun initPopupContent() {
        super.initPopupContent()

        findViewById<TextView>(R.id.tv_title).text = title


        textAdapter = TextAdapter()
        textAdapter.setNewData(textBeanList)
        textAdapter.setOnItemClickListener { _, _, position ->

            var selecttemp = false
            if (textBeanList[position].isSelected) {
                selecttemp =true
            }


            for (textBean in textBeanList) {
                textBean.isSelected = false
            }

            // Tapping the already selected item clears the selection
            if (selecttemp) {
                textBeanList[position].isSelected = false
                type = -1
                positionIndex = -1
            } else {
                textBeanList[position].isSelected = true
                // Tapping position 2, whose bean has id 7, gives type 7 and positionIndex 2;
                // tapping it again takes the branch above and resets both to -1.
                type = textBeanList[position].id
                positionIndex = position
            }
            textAdapter.notifyDataSetChanged()

        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            GridLayoutManager(context, 4)

        // This check stops a repeat run of initPopupContent from stacking another spacing
        // decoration.
        if (findViewById<RecyclerView>(R.id.recycler_view).itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
                GridSpacingItemDecoration(
                    4,
                    8,
                    true
                )
            )
        }


        findViewById<RecyclerView>(R.id.recycler_view).adapter = textAdapter
        findViewById<RecyclerView>(R.id.recycler_view).isFocusable = false

        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            dismiss()
            delegate.onSubmit(type, positionIndex)
        }
    }

    interface DialogDelegate {
        fun onSubmit(type: Int, positionIndex: Int)
    }


    override fun getImplLayoutId(): Int = R.layout.xpo_shaixuan
}
