/*
 * Binds one comment row: the date, the username and the content as text, plus a score drawn with
 * five images. Each bind first shows all five images, then hides the ones above the score.
 */
package com.js.banggong.ui.main.mine.comment

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.js.banggong.R

class CommentAdapter : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_comment) {
    override fun convert(helper: BaseViewHolder, item: CommentBean) {
        val iv1 = helper.getView<ImageView>(R.id.imageView1)
        val iv2 = helper.getView<ImageView>(R.id.imageView2)
        val iv3 = helper.getView<ImageView>(R.id.imageView3)
        val iv4 = helper.getView<ImageView>(R.id.imageView4)
        val iv5 = helper.getView<ImageView>(R.id.imageView5)
        // Rows are recycled, so visibility left over from an earlier item must be reset here. This
        // reset is also what a score outside 1 to 5 ends with; for example, a score of 0 shows all
        // five images.
        iv1.visibility = View.VISIBLE
        iv2.visibility = View.VISIBLE
        iv3.visibility = View.VISIBLE
        iv4.visibility = View.VISIBLE
        iv5.visibility = View.VISIBLE
        helper.setText(R.id.tv_createtime, item.createtime)
        helper.setText(R.id.tv_num, item.username)
        helper.setText(R.id.tv_content, item.content)
        // INVISIBLE rather than GONE keeps the space of the hidden images, so the shown ones stay
        // in place. For example, a score of 3 shows the first three images and hides the last two.
        when (item.score) {
            1 -> {
                iv1.visibility = View.VISIBLE
                iv2.visibility = View.INVISIBLE
                iv3.visibility = View.INVISIBLE
                iv4.visibility = View.INVISIBLE
                iv5.visibility = View.INVISIBLE
            }
            2 -> {
                iv1.visibility = View.VISIBLE
                iv2.visibility = View.VISIBLE
                iv3.visibility = View.INVISIBLE
                iv4.visibility = View.INVISIBLE
                iv5.visibility = View.INVISIBLE
            }
            3 -> {
                iv1.visibility = View.VISIBLE
                iv2.visibility = View.VISIBLE
                iv3.visibility = View.VISIBLE
                iv4.visibility = View.INVISIBLE
                iv5.visibility = View.INVISIBLE
            }
            4 -> {
                iv1.visibility = View.VISIBLE
                iv2.visibility = View.VISIBLE
                iv3.visibility = View.VISIBLE
                iv4.visibility = View.VISIBLE
                iv5.visibility = View.INVISIBLE
            }
            5 -> {
                iv1.visibility = View.VISIBLE
                iv2.visibility = View.VISIBLE
                iv3.visibility = View.VISIBLE
                iv4.visibility = View.VISIBLE
                iv5.visibility = View.VISIBLE
            }
        }
    }
}
