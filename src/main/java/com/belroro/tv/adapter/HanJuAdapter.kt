/*
 * Binds scraped JuItem entries to item_hanju cells, loading the cover with Glide and opening
 * WebPage with the item's title and url on tap. JuBannerAdapter reuses Holder as well, which is
 * why the binding lives in Holder.
 */
package com.belroro.tv.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroro.tv.R
import com.belroro.tv.act.WebPage
import com.belroro.tv.model.JuItem
import com.bumptech.glide.Glide

/**
 * list is public and mutable; the tests read it to check what was scraped.
 */
class HanJuAdapter(val list: MutableList<JuItem>) : RecyclerView.Adapter<HanJuAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: JuItem) {
            Glide.with(itemView).load(item.img).into(itemView.findViewById<ImageView>(R.id.iv_cover))
            itemView.findViewById<TextView>(R.id.tv_title).text = item.title
            itemView.findViewById<TextView>(R.id.tv_info).text = item.duration
            // Each bind replaces the previous listener, so a recycled cell opens the item it now
            // shows.
            itemView.setOnClickListener {
                it.context.startActivity(Intent(it.context, WebPage::class.java)
                    .putExtra("data:title", item.title).putExtra("data:link", item.url))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_hanju, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(list[position])

    override fun getItemCount() = list.size
}
