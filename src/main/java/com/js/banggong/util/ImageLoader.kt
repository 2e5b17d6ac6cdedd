/*
 * Glide shortcuts that load into an ImageView. Head images are circle-cropped and the others are
 * center-cropped. Local paths are wrapped in a File, and the GIF variant decodes a drawable
 * resource as an animation.
 */
package com.js.banggong.util

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import java.io.File

object ImageLoader {

    fun loadHead(context: Context, imageView: ImageView, url: String?) {
        Glide.with(context).load(url).circleCrop().into(imageView)
    }

    fun loadHeadLocal(context: Context, imageView: ImageView, path: String) {
        Glide.with(context).load(File(path)).circleCrop().into(imageView)
    }

    fun loadImageBanner(context: Context, imageView: ImageView, url: String?) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    fun loadImageLocal(context: Context, imageView: ImageView, path: String) {
        Glide.with(context).load(File(path)).centerCrop().into(imageView)
    }

    fun loadGifImage(context: Context, imageView: ImageView, @DrawableRes resId: Int) {
        Glide.with(context).asGif().load(resId).into(imageView)
    }
}
