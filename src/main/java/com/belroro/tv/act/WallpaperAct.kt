/*
 * Pages sideways through PaperCateFragment pages hosted in a ViewPager2 built in code.
 */
package com.belroro.tv.act

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.belroro.tv.main.PaperCateFragment

class WallpaperAct : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ViewPager2(this).apply {
            adapter = object : FragmentStateAdapter(this@WallpaperAct) {
                // Fixed at seven, and Wallpaper also declares seven lists.
                override fun getItemCount() = 7

                override fun createFragment(position: Int) = PaperCateFragment().apply {
                    // Each fragment gets its category from img_type, counted from one: position 0
                    // gets 1 and position 6 gets 7.
                    arguments = Bundle().apply { putInt("img_type", position + 1) }
                }
            }
        })
    }
}
