/*
 * Dialog whose theme and layout resource are both constructor arguments.
 */
package com.js.banggong.ui.main.mine.setting

import android.app.Dialog
import android.content.Context

/** 布局在创建时就设置好，调用方可以直接 findViewById */
class BaseDialog(context: Context, themeResId: Int, layoutRes: Int) : Dialog(context, themeResId) {
    init {
        setContentView(layoutRes)
    }
}
