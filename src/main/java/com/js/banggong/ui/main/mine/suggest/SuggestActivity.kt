/*
 * Feedback screen: a multi-line field capped at 200 characters with a live counter, and a submit
 * button that sends the trimmed text to the presenter's about call. Blank input is rejected with a
 * toast before any request is made. On success the server's message is shown, RESULT_OK is set and
 * the screen closes; onError only hides a dialog.
 */
package com.js.banggong.ui.main.mine.suggest

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.js.banggong.R
import com.js.banggong.base.BaseActivity
import com.js.banggong.util.ext.clickWithTrigger
import com.js.banggong.util.utilcode.ToastUtils

class SuggestActivity : BaseActivity<SuggestContract.Presenter>(), SuggestContract.View {
    override fun getMPresenter(): SuggestContract.Presenter {
        return SuggestPresenter().apply {
            attachView(this@SuggestActivity)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_suggest
    }

    override fun initLogic() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
    }

    override fun processLogic() {
        // With a cap of 200 and an empty field, the counter starts as "0/200".
        limitEdit(200, findViewById<EditText>(R.id.editTextTextMultiLine), findViewById<TextView>(R.id.tv_limit))
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_submit).clickWithTrigger {
            if (findViewById<EditText>(R.id.editTextTextMultiLine).text.toString().trim().isEmpty()) {
                ToastUtils.showShort("请输入反馈描述")
                return@clickWithTrigger
            }
            mPresenter.about(findViewById<EditText>(R.id.editTextTextMultiLine).text.toString().trim())
        }
    }

    override fun getContext(): Context = mContext

    override fun onAboutSuccess(info: String) {
        ToastUtils.showShort(info)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onError() {
        hideDialog()
    }

    override fun onEmpty() {

    }

    private fun limitEdit(count: Int, editText: EditText, textView: TextView) {
        // The counter is set before the watcher is attached, so text already in the field is
        // counted from the start.
        textView.setText("${editText.text.toString().length}/$count")
        editText.addTextChangedListener(object : TextWatcher {
            // Holds the text from the latest onTextChanged; afterTextChanged tests its length
            // against the cap.
            private var wordNum: CharSequence? = null
            private var selectionStart = 0
            private var selectionEnd = 0
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                wordNum = s
            }

            override fun afterTextChanged(s: Editable) {
                textView.setText("${s.length}/$count")
                selectionStart = editText.selectionStart
                selectionEnd = editText.selectionEnd
                // For example, with a cap of 200, typing a 201st character with the cursor at the
                // end gives delete(200, 201), which removes the character just typed.
                if (wordNum!!.length > count) {
                    s.delete(selectionStart - 1, selectionEnd)
                    val tempSelection = selectionEnd
                    // setText runs this watcher again, which rewrites the counter with the
                    // shortened length.
                    editText.setText(s)
                    editText.setSelection(tempSelection)
                }
            }
        })
    }
}
