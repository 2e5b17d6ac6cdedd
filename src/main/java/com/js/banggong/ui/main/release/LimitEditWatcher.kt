/*
 * Shows a live "length/maxCount" counter in a TextView and trims input longer than limit.
 * onTextChanged records the current text, and afterTextChanged then updates the counter and cuts
 * the excess.
 */
package com.js.banggong.ui.main.release

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

internal class LimitEditWatcher(
    private val textView: TextView,
    maxCount: Int,
    private val editText: EditText,
    private val limit: Int,
) : TextWatcher {
    private var wordNum /* 记录输入的字数 */: CharSequence? = null
    private var selectionStart = 0
    private var selectionEnd = 0
    private var maxCount /* 最大输入字数 */: Int

    /** 内容改变时启动  */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        wordNum = s //实时记录输入的字数
    }

    /** 内容输入之前启动  */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /** 内容改变之后启动  */
    override fun afterTextChanged(s: Editable) {
        // maxCount only labels the counter, while trimming uses limit, so the two can differ.
        textView.text = "${s.length}/${this.maxCount}"
        selectionStart = editText.selectionStart
        selectionEnd = editText.selectionEnd
        // Over the limit, the character just before the cursor is deleted, the text is written
        // back and the cursor is restored. Example: with limit 5, typing a sixth character removes
        // it.
        if (wordNum!!.length > limit) {
            s.delete(selectionStart - 1, selectionEnd)
            val tempSelection = selectionEnd
            editText.setText(s)
            editText.setSelection(tempSelection)
        }
    }

    init {
        this.maxCount = maxCount
    }

}
