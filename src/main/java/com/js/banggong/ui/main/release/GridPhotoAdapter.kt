/*
 * Shows the selected photos in a RecyclerView grid, followed by an add cell while there is room
 * for more. Tapping the add cell calls the listener given to the constructor. Tapping a photo's
 * delete icon removes that photo from the shared list, rebinds the grid and tells the optional
 * delete listener.
 */
package com.js.banggong.ui.main.release

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.js.banggong.R
import com.luck.picture.lib.entity.LocalMedia

/** 发布图片的九宫格：已选图片（可删除）+ 末尾的添加按钮 */
class GridPhotoAdapter(private val context: Context, private val mOnAddPicClickListener: onAddPicClickListener) :
    RecyclerView.Adapter<GridPhotoAdapter.ViewHolder>() {

    interface onAddPicClickListener {
        fun onAddPicClick()
    }

    interface OnItemDeleteClickListener {
        fun onItemClick()
    }

    var data: MutableList<LocalMedia> = ArrayList()
        private set
    private var imageType = 0
    private var mItemDeleteClickListener: OnItemDeleteClickListener? = null
    private val maxSize = 9

    fun setImageType(imageType: Int) {
        this.imageType = imageType
    }

    fun setmItemDeleteClickListener(listener: OnItemDeleteClickListener) {
        mItemDeleteClickListener = listener
    }

    /** 与调用方共用同一个列表，删除时同步移除 */
    fun setList(list: MutableList<LocalMedia>) {
        data = list
    }

    /**
     * The add cell is counted only below the limit. Three photos give four items, with the add
     * cell at position 3; nine photos give nine items and no add cell.
     */
    override fun getItemCount(): Int = if (data.size < maxSize) data.size + 1 else data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_photo, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == data.size) {
            // Clears any load still pending for this recycled view, so a photo cannot land on top
            // of the add icon.
            Glide.with(context).clear(holder.ivImage)
            holder.ivImage.setImageResource(R.mipmap.ic_add_photo)
            holder.ivDelete.visibility = View.GONE
            holder.itemView.setOnClickListener { mOnAddPicClickListener.onAddPicClick() }
        } else {
            val media = data[position]
            // Uses the compressed file when one exists, otherwise the original path.
            val path = if (media.compressPath.isNullOrEmpty()) media.path else media.compressPath
            Glide.with(context).load(path).centerCrop().into(holder.ivImage)
            holder.ivDelete.visibility = View.VISIBLE
            holder.ivDelete.setOnClickListener {
                // Removes the position captured at bind time. notifyDataSetChanged then rebinds
                // every cell, so the remaining cells capture their new positions.
                data.removeAt(position)
                notifyDataSetChanged()
                mItemDeleteClickListener?.onItemClick()
            }
            holder.itemView.setOnClickListener(null)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivImage: ImageView = view.findViewById(R.id.iv_image)
        val ivDelete: ImageView = view.findViewById(R.id.iv_delete)
    }
}
