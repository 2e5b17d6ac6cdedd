/*
 * Checks the feedback form: empty text is refused, the counter shows the typed length against 200,
 * and a non-empty submission closes the screen with a thank-you toast.
 */
package com.js.banggong.ui.main.mine.suggest

import com.js.banggong.R
import com.js.banggong.ui.main.mine.MineTest
import org.junit.Assert.assertEquals
import org.junit.Test

class SuggestActivityTest : MineTest() {

    @Test
    fun countsTheLengthRefusesEmptyAndSubmits() {
        minePage(2)
        val suggest = enter<SuggestActivity>(R.id.ll_suggest)
        suggest.tap(R.id.tv_submit)
        assertEquals("请输入反馈描述", toast())
        suggest.type(R.id.editTextTextMultiLine, "希望增加夜间模式")
        // The eight characters typed give "8/200", so the counter counts characters, not bytes.
        assertEquals("8/200", suggest.text(R.id.tv_limit))

        suggest.tap(R.id.tv_submit)
        waitFor { suggest.isFinishing }
        assertEquals("感谢您的反馈", toast())
    }
}
