/*
 * Bottom tab button that inflates its own icon-and-title layout and, when tapped, asks the host
 * MainActivity to show the page at its index. The icon follows the selected state, and setting
 * either drawable reapplies the current state.
 */
package com.js.banggong.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.js.banggong.R
import com.js.banggong.ui.main.MainActivity

/** 首页底部导航按钮：图标 + 标题，点击切换到对应页面 */
class NativeTabButton(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    init {
        // Kotlin runs initializers in textual order, so this inflate must stay above the
        // findViewById properties; otherwise they would get null and throw.
        LayoutInflater.from(context).inflate(R.layout.widget_native_tab_button, this, true)
        // index is read at click time, not now, so setIndex may be called later. If the context is
        // not a MainActivity, the cast throws on click.
        setOnClickListener { (context as MainActivity).setFragmentShow(index) }
    }

    private val ivIcon: ImageView = findViewById(R.id.iv_icon)
    private val tvTitle: TextView = findViewById(R.id.tv_title)
    private var index = 0
    private var selectedImage: Drawable? = null
    private var unselectedImage: Drawable? = null

    fun setTitle(title: String) {
        tvTitle.text = title
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    fun setSelectedImage(drawable: Drawable?) {
        selectedImage = drawable
        setSelectedButton(isSelected)
    }

    fun setUnselectedImage(drawable: Drawable?) {
        unselectedImage = drawable
        setSelectedButton(isSelected)
    }

    fun setSelectedButton(selected: Boolean) {
        isSelected = selected
        ivIcon.setImageDrawable(if (selected) selectedImage else unselectedImage)
    }
}
