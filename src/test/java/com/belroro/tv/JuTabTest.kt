/*
 * Checks the drama tab of MainActivity, which fills a banner and three grids from listing pages 2,
 * 3 and 4 served by Site.
 */
package com.belroro.tv

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belroro.tv.adapter.HanJuAdapter
import com.belroro.tv.main.MainActivity
import com.belroro.tv.model.JuItem
import com.qmuiteam.qmui.widget.QMUITopBar
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class JuTabTest {
    @Test
    fun dramaTabFillsBannerAndGridsFromThreePagesLessFilteredTitles() {
        // Eight titles, with the seventh swapped for a title the tab is expected to drop.
        val page2 = Site.titles(2, 8).toMutableList().apply { this[6] = "还有明天第二季" }
        val page3 = Site.titles(3, 4).toMutableList().apply { this[0] = "还有明天" }
        Site(mapOf("/hanju/2.html" to page2, "/hanju/3.html" to page3, "/hanju/4.html" to Site.titles(4, 3)))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tab_ju).performClick()
        idle()
        fun titles(id: Int) = (activity.findViewById<RecyclerView>(id).adapter as HanJuAdapter).list.map(JuItem::title)
        val banner = activity.findViewById<Banner<JuItem, *>>(R.id.fm_swiper)
        // The banner takes the first five items of page 2; its grid gets the rest, 2-6 and 2-8,
        // without the swapped title.
        assertEquals(page2.take(5), (0 until banner.adapter.realCount).map { (banner.adapter.getData(it) as JuItem).title })
        assertEquals(listOf("剧2-6", "剧2-8"), titles(R.id.tv_list))
        // The first title of page 3 is also replaced and dropped, which leaves three.
        assertEquals(listOf("剧3-2", "剧3-3", "剧3-4"), titles(R.id.tv_list2))
        assertEquals(Site.titles(4, 3), titles(R.id.tv_list3))
        assertEquals("精选韩剧", activity.findViewById<QMUITopBar>(R.id.top_bar).title)
    }

    @Test
    fun aShortFirstPageFillsOnlyTheBannerAndAFailedPageLeavesItsGridEmpty() {
        // Page 2 holds only three items, and page 3 is not served.
        val site = Site(mapOf("/hanju/2.html" to Site.titles(2, 3), "/hanju/4.html" to Site.titles(4, 1)))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tab_ju).performClick()
        idle()
        assertEquals(3, activity.findViewById<Banner<JuItem, *>>(R.id.fm_swiper).adapter.realCount)
        // The page 2 grid gets an adapter with zero items, the grid for the unserved page gets
        // none, and the page 4 grid gets one; the failure is handled, so errors stays empty.
        assertEquals(listOf(0, null, 1), listOf(R.id.tv_list, R.id.tv_list2, R.id.tv_list3).map { activity.findViewById<RecyclerView>(it).adapter?.itemCount })
        assertEquals(emptyList<Throwable>(), site.errors)
    }
}
