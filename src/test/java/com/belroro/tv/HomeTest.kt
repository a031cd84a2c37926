/*
 * Drives the home tab of MainActivity under Robolectric against a Site that serves twelve titles
 * for listing page 7. It checks the carousel, the scraped grid, the views that depend on ads and
 * where each button leads, reading started intents back from the shadow application.
 */
package com.belroro.tv

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroro.tv.act.*
import com.belroro.tv.ad.AdSdk
import com.belroro.tv.adapter.HanJuAdapter
import com.belroro.tv.main.MainActivity
import com.belroro.tv.model.JuItem
import com.youth.banner.Banner
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val site = Site(mapOf("/hanju/7.html" to Site.titles(7, 12)))
    private val app = shadowOf(RuntimeEnvironment.getApplication())
    /**
     * Built lazily so that each test can set up its Site or ad flag first; idle then runs the
     * commit and any scrape results that were posted.
     */
    private val home by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() } }

    /**
     * Returns the next started intent, or null when the tap started nothing.
     */
    private fun tap(id: Int): Intent? {
        home.findViewById<View>(id).performClick()
        return app.nextStartedActivity
    }

    @Test
    fun carouselHasEightPagesInOrderAndOpensTheirLinks() {
        val banner = home.findViewById<Banner<Rank, *>>(R.id.fm_swiper)
        val daily = R.drawable.daily1
        // Expects eight pages in drawable id order, which assumes that daily1 and the seven ids
        // after it are consecutive.
        assertEquals((daily..daily + 7).toList(), (0 until banner.adapter.realCount).map { (banner.adapter.getData(it) as Rank).img })
        // The banner's ViewPager2 keeps its pages in an inner RecyclerView, which is its first
        // child; clicking the current page must open the first link.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        pages.findViewHolderForAdapterPosition(banner.currentItem)!!.itemView.performClick()
        assertEquals("https://docs.example/daily1", app.nextStartedActivity.getStringExtra("data:link"))
    }

    @Test
    fun withAdsOffTheGridShowsNineScrapedDramas() {
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.title1).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.iv_search).visibility)
        val grid = home.findViewById<RecyclerView>(R.id.hj_list)
        // Mirrors Site.listing for indices 0 to 8, which are nine of the twelve served items;
        // titles count from one, so index 4 carries the fifth title.
        val items = (0..8).map { JuItem("https://pic.example/$it.jpg", "https://www.dn51.com/v/$it.html", "更新至${it}集", "剧7-${it + 1}") }
        assertEquals(items, (grid.adapter as HanJuAdapter).list)
        grid.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        val intent = app.nextStartedActivity
        assertEquals(listOf("剧7-5", "https://www.dn51.com/v/4.html"), listOf("data:title", "data:link").map(intent::getStringExtra))
    }

    @Test
    fun offlineTheGridStaysEmpty() {
        // Built after the class's own Site, so RxHttp.client now points at a server with no pages.
        // Every fetch disconnects, the grid gets no adapter and a subscriber handles the failure,
        // so errors stays empty.
        val offline = Site(emptyMap())
        assertNull(home.findViewById<RecyclerView>(R.id.hj_list).adapter)
        assertEquals(emptyList<Throwable>(), offline.errors)
    }

    @Test
    fun withAdsOpenSearchShowsTheRewardFirstThenSearches() {
        // Set before home is first used, so the lazy launch sees it, and reset in finally because
        // the AdSdk instance outlives the test.
        AdSdk.getInstance().isAdOpen = true
        try {
            assertEquals(View.GONE, home.findViewById<View>(R.id.title1).visibility)
            // With ads on nothing is fetched, and the first search tap starts no activity; only
            // the second tap opens a view intent to the search host.
            assertEquals(0, site.server.requestCount)
            assertNull(tap(R.id.iv_search))
            val search = tap(R.id.iv_search)!!
            assertEquals(Intent.ACTION_VIEW, search.action)
            assertEquals("www.baidu.com", search.data!!.host)
        } finally {
            AdSdk.getInstance().isAdOpen = false
        }
    }

    @Test
    fun functionButtonsOpenCategoriesWallpapersAndRecords() {
        val categories = listOf(R.id.ll_func1, R.id.ll_func2, R.id.ll_func3, R.id.ll_func4).map { tap(it)!! }
        assertEquals(List(4) { SubAct::class.java.name }, categories.map { it.component!!.className })
        // The third and fourth buttons map to types 4 and 3, out of order.
        assertEquals(listOf(1, 2, 4, 3), categories.map { it.getIntExtra("video_type", 0) })
        assertEquals(WallpaperAct::class.java.name, tap(R.id.ll_func5)!!.component!!.className)
        assertEquals(RecordAct::class.java.name, tap(R.id.ll_func6)!!.component!!.className)
    }

    @Test
    fun bannerImageAndCardsOpenTheirArticles() {
        assertEquals("2021年美剧首播/回归时间表", tap(R.id.banner)!!.getStringExtra("data:title"))
        val cards = listOf(R.id.tv1 to R.id.cv1, R.id.tv2 to R.id.cv2, R.id.tv3 to R.id.cv3, R.id.tv4 to R.id.cv4,
            R.id.tv5 to R.id.cv5, R.id.tv6 to R.id.cv6, R.id.tv7 to R.id.cv7, R.id.tv8 to R.id.cv8, R.id.tv9 to R.id.cv9)
        val links = cards.map { (title, cover) ->
            val intent = tap(cover)!!
            assertEquals(WebPage::class.java.name, intent.component!!.className)
            assertEquals(home.findViewById<TextView>(title).text, intent.getStringExtra("data:title"))
            intent.getStringExtra("data:link")
        }
        // All nine card links must be distinct.
        assertEquals(9, links.toSet().size)
    }
}
