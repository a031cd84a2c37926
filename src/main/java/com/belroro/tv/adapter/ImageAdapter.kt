/*
 * Feeds Rank entries to a banner as local drawables, each one opening its link in WebPage.
 */
package com.belroro.tv.adapter

import android.content.Intent
import com.belroro.tv.act.Rank
import com.belroro.tv.act.WebPage
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class ImageAdapter(data: MutableList<Rank>) : BannerImageAdapter<Rank>(data) {

    override fun onBindView(holder: BannerImageHolder, data: Rank, position: Int, size: Int) {
        holder.imageView.setImageResource(data.img)
        holder.imageView.setOnClickListener {
            // No title is passed, so WebPage's top bar has no title and its record is listed under
            // the link.
            it.context.startActivity(Intent(it.context, WebPage::class.java).putExtra("data:link", data.link))
        }
    }
}
