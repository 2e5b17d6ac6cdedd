/*
 * Presenter base that holds a view and its context between attachView and detachView; detaching
 * cancels OkGo requests tagged with the view and drops the view reference.
 */
package com.js.banggong.base

import android.content.Context

import com.lzy.okgo.OkGo

abstract class BasePresent<V : BaseView> {

    @JvmField
    var mContext: Context? = null
    @JvmField
    var mView: V? = null

    fun getMContext() = mContext

    fun getMView() = mView

    open fun attachView(view: V) {
        this.mView = view
        this.mContext = view.getContext()
    }

    open fun detachView() {
        OkGo.getInstance().cancelTag(this.mView)
        this.mView = null
    }

}
