/*
 * Base dialog that applies the custom_dialog style, sets the subclass's layout in onCreate, then
 * runs initLogic, setListener and processLogic in that fixed order, so the views exist before
 * listeners attach.
 */
package com.js.banggong.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.js.banggong.R

abstract class BaseDialog(mContext: Context) : Dialog(mContext, R.style.custom_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())
        initView()
    }

    private fun initView() {
        initLogic()
        setListener()
        processLogic()
    }

    abstract fun getLayoutRes(): Int

    abstract protected fun initLogic()

    abstract protected fun setListener()

    abstract protected fun processLogic()

}
