package com.js.banggong.base

import android.content.Context

import com.lzy.okgo.OkGo

abstract class BasePresent<V : BaseView> {

    var mContext: Context? = null
    var mView: V? = null

    open fun attachView(view: V) {
        this.mView = view
        this.mContext = view.getContext()
    }

    open fun detachView() {
        OkGo.getInstance().cancelTag(this.mView)
        this.mView = null
    }

}
