/*
 * Adds nothing to NineGridViewAdapter; it only forwards the context and the image list.
 */
package com.js.banggong.ui.main.index.taskDetail

import android.content.Context
import com.lzy.ninegrid.ImageInfo
import com.lzy.ninegrid.NineGridViewAdapter

class ImageAdapter(context: Context, imageInfo: List<ImageInfo>) : NineGridViewAdapter(context, imageInfo)
