/*
 * Shows each image URL in list as a full-width, center-cropped ImageView loaded by Glide.
 */
package com.belroro.tv.widget

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class CateAdapter(val list: List<String>) : RecyclerView.Adapter<CateAdapter.Holder>() {

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ImageView(parent.context).apply {
        /**
         * Each cell is one third of the screen height in pixels: a display 1920 pixels tall gives
         * 640-pixel cells, and integer division drops any remainder.
         */
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels / 3)
        scaleType = ImageView.ScaleType.CENTER_CROP
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        Glide.with(holder.image).load(list[position]).into(holder.image)
    }

    override fun getItemCount() = list.size
}
