/*
 * Shows JuItem entries as banner pages, reusing HanJuAdapter's cell layout, holder and bind logic.
 */
package com.belroro.tv.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.belroro.tv.R
import com.belroro.tv.model.JuItem
import com.youth.banner.adapter.BannerAdapter

class JuBannerAdapter(data: MutableList<JuItem>) : BannerAdapter<JuItem, HanJuAdapter.Holder>(data) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int) = HanJuAdapter.Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_hanju, parent, false).apply {
            // ViewPager2 rejects pages that do not fill it, so the inflated root is set to
            // MATCH_PARENT in both directions whatever item_hanju declares.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        })

    override fun onBindView(holder: HanJuAdapter.Holder, data: JuItem, position: Int, size: Int) = holder.bind(data)
}
