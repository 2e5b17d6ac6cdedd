/*
 * Handles a tap on the worker-type field of ReleaseFragment. It opens an XShaixuanPopup over the
 * fragment's textBeanList and writes the choice back into the fragment's typeIndex and its
 * tv_shaixuan label.
 */
package com.js.banggong.ui.main.release

import android.widget.TextView

import com.js.banggong.R
import com.js.banggong.widget.XShaixuanPopup
import com.lxj.xpopup.XPopup

internal class ShaixuanClick(
    private val fragment: ReleaseFragment,
) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        XPopup.Builder(fragment.mContext).asCustom(
            XShaixuanPopup(
                fragment.mContext,
                fragment.textBeanList,
                "招工种类",
                object : XShaixuanPopup.DialogDelegate {
                    override fun onSubmit(type: Int, positionIndex: Int) {
                        // positionIndex -1 means nothing was chosen. In that case typeIndex resets
                        // to 0, which SubmitClick treats as no type, and the label is cleared.
                        // Otherwise the chosen bean is marked selected, typeIndex takes the
                        // popup's type and the label shows the bean's name.
                        when {
                            positionIndex != -1 -> {
                                fragment.textBeanList[positionIndex].setSelected(
                                    true
                                )
                                fragment.typeIndex = type
                                // The fragment's view must still exist when the popup is
                                // submitted.
                                val tv = fragment.view!!.findViewById<TextView>(R.id.tv_shaixuan)
                                tv.text = fragment.textBeanList[positionIndex].name
                            }
                            else -> {
                                fragment.typeIndex = 0
                                val tv = fragment.view!!.findViewById<TextView>(R.id.tv_shaixuan)
                                tv.text = ""
                            }
                        }
                    }
                }
            )
        ).show()
    }
}
