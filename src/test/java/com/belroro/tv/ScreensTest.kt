/*
 * Covers the secondary screens one at a time: WebPage and its records, RecordAct, a SubAct
 * category, WallpaperAct pages and FeedbackActivity. Each test starts from an empty record table
 * and reads started intents from shadows.
 */
package com.belroro.tv

import android.content.Intent
import android.view.*
import android.webkit.WebView
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.belroro.tv.act.*
import com.belroro.tv.adapter.HanJuAdapter
import com.belroro.tv.model.*
import com.belroro.tv.widget.CateAdapter
import com.qmuiteam.qmui.widget.QMUITopBar
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Cleared when the test instance is built, before any page is opened.
     */
    private val records = DatabaseHelp.getHelp(RuntimeEnvironment.getApplication()).getDao(CacheFile::class.java)
        .apply { deleteBuilder().delete() }

    private fun open(title: String, link: String) =
        Robolectric.buildActivity(WebPage::class.java, Intent().putExtra("data:title", title).putExtra("data:link", link)).setup().get()

    /**
     * The first child of the content frame is the view passed to setContentView.
     */
    private fun content(activity: android.app.Activity) = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    /**
     * Clicks the back button that addLeftBackImageButton adds, found by its id.
     */
    private fun back(root: View) = root.findViewById<View>(R.id.qmui_topbar_item_left_back).performClick()

    @Test
    fun webPageLoadsTheLinkAndRecordsIt() {
        val page = open("剧一", "https://x.example/1")
        assertEquals("https://x.example/1", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals("剧一", page.findViewById<QMUITopBar>(R.id.top_bar).title)
        // Recreation hands saved state to onCreate, so the records must still hold exactly one
        // entry.
        page.recreate()
        idle()
        assertEquals(listOf("剧一" to "https://x.example/1"), records.queryForAll().map { it.title to it.link })
    }

    @Test
    fun recordsListOpenedPagesAndReopenThem() {
        open("剧一", "https://x.example/1")
        open("剧二", "https://x.example/2")
        val record = Robolectric.buildActivity(RecordAct::class.java).setup().get()
        val list = content(record) as ListView
        // Records come back in insertion order, labelled by their titles.
        assertEquals(listOf("剧一", "剧二"), (0..1).map { list.adapter.getItem(it) })
        // Clicks position 1, which must open the link of the second page.
        list.performItemClick(null, 1, 0)
        assertEquals("https://x.example/2", shadowOf(record).nextStartedActivity.getStringExtra("data:link"))
    }

    @Test
    fun categoryScrapesItsPageIntoAGridAndGoesBack() {
        // Site is built first so that its client is in place when SubAct fetches.
        val site = Site(mapOf("/hanju/4.html" to Site.titles(4, 2)))
        val sub = Robolectric.buildActivity(SubAct::class.java, Intent().putExtra("video_type", 4)).setup().get()
        // video_type 4 must produce exactly this request path.
        assertEquals("/hanju/4.html", site.server.takeRequest().path)
        assertEquals(Site.titles(4, 2), (sub.findViewById<RecyclerView>(R.id.skill_list).adapter as HanJuAdapter).list.map { it.title })
        back(sub.window.decorView)
        assertTrue(sub.isFinishing)
    }

    @Test
    fun wallpapersShowTheirGroupPerPageAndBackFinishes() {
        val activity = Robolectric.buildActivity(WallpaperAct::class.java).setup().get()
        // FragmentStateAdapter tags each attached fragment with f and its item id, which equals
        // the position here.
        fun page(position: Int) = activity.supportFragmentManager.findFragmentByTag("f$position")!!.requireView()
        fun images(position: Int) = (page(position).findViewById<RecyclerView>(R.id.skill_list).adapter as CateAdapter).list
        idle()
        // Page 0 shows the ys images and page 2 the dm images, compared by file name.
        assertEquals(listOf("ys1.png", "ys2.png"), images(0).map { it.substringAfterLast('/') })
        assertEquals("精美壁纸", page(0).findViewById<QMUITopBar>(R.id.top_bar).title)
        (content(activity) as ViewPager2).currentItem = 2
        idle()
        assertEquals(listOf("dm1.png", "dm2.png"), images(2).map { it.substringAfterLast('/') })
        back(page(2))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun feedbackAsksForTextThenSendsItAndCloses() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // A blank send shows the prompt toast and leaves the screen open.
        feedback.findViewById<View>(R.id.btn_send).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
        feedback.findViewById<EditText>(R.id.et_content).setText("字幕不同步")
        feedback.findViewById<View>(R.id.btn_send).performClick()
        // The chooser wraps the send intent, whose text must be the typed content.
        val send = shadowOf(feedback).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("字幕不同步", send.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(feedback.isFinishing)
    }
}
