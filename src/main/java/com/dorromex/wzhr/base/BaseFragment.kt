/*
 * Gives fragments a shared lifecycle skeleton. onCreateView inflates layoutRes only once and keeps
 * it in rootView, so a later view creation on the same instance returns that same view.
 * onViewCreated then runs the subclass hooks initAll, setListener and processLogic in that order.
 * onDestroy detaches the presenter, and two helpers hide or show the soft keyboard through the
 * host activity.
 */
package com.dorromex.wzhr.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.js.banggong.base.BasePresent
import org.jetbrains.anko.inputMethodManager

abstract class BaseFragment<P : BasePresent<*>> : Fragment() {

    /**
     * Subclasses supply this; when it is null, onDestroy skips the detach.
     */
    abstract val mPresenter: P?
    protected var rootView: View? = null       //缓存Fragment view
    protected lateinit var mContext: Context
    protected val TAG = javaClass.simpleName
    /**layout与id绑定  */
    abstract val layoutRes: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(layoutRes, null)
        }
        // This is reassigned on every onCreateView call, and the non-null assertion throws if the
        // fragment has no host activity at that point.
        mContext = this.activity!!
        return rootView
    }

    /** 逻辑控制入口  */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Subclass setup runs before super.onViewCreated is called.
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Views are set up in initAll before setListener binds listeners to them, and processLogic
     * runs last.
     */
    private fun initView() {
        initAll()
        setListener()
        processLogic()
    }

    /**初始化变量,试图等 */
    protected abstract fun initAll()

    /**处理主要逻辑  */
    protected abstract fun processLogic()

    /** 设置监听  */
    protected abstract fun setListener()

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null)
            mPresenter!!.detachView()
    }

    /**
     * 隐藏软键盘
     * @param view
     */
    protected fun hideSoftKeyboard(view: View) {
        // Does nothing when the fragment is detached; the flags value 0 requests no special hide
        // behaviour.
        if (activity != null) {
            val inputManager = activity!!.inputMethodManager
            if (inputManager != null)
                inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * 显示软键盘
     */
    protected fun showSoftKeyboard(view: View) {
        if (activity != null) {
            val inputManager = activity!!.inputMethodManager
            if (inputManager != null)
                // SHOW_FORCED asks for the keyboard to open even when it was not requested
                // implicitly.
                inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        }
    }
}
