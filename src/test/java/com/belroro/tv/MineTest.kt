/*
 * Exercises the mine tab of MainActivity: about, privacy, feedback, clearing records, the update
 * check and share, reading started intents from the activity's shadow.
 */
package com.belroro.tv

import android.content.Intent
import android.view.*
import android.widget.*
import com.belroro.tv.act.*
import com.belroro.tv.main.MainActivity
import com.belroro.tv.model.*
import com.belroro.tv.utils.UrlConst
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class MineTest {
    // Serves nothing, so the scrapes on the home tab fail quietly.
    private val site = Site(emptyMap())
    private val mine = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun tap(id: Int): Intent? {
        // The tab switch commits asynchronously, so idle runs the commit before the item is looked
        // up.
        mine.findViewById<View>(R.id.tab_mine).performClick()
        idle()
        mine.findViewById<View>(id).performClick()
        return shadowOf(mine).nextStartedActivity
    }

    @Test
    fun aboutPrivacyAndFeedbackOpenTheirScreens() {
        // AboutActivity is launched from the captured intent, and its text must be the label, a
        // newline and the version line for 1.0.
        val about = Robolectric.buildActivity(AboutActivity::class.java, tap(R.id.item_about)).setup().get()
        assertEquals("韩剧站\n版本 1.0", (about.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text)
        val privacy = tap(R.id.item_privacy)!!
        assertEquals(listOf(WebPage::class.java.name, UrlConst.getAppPrivacy()), listOf(privacy.component!!.className, privacy.getStringExtra("data:link")))
        assertEquals(FeedbackActivity::class.java.name, tap(R.id.item_feedback)!!.component!!.className)
    }

    @Test
    fun clearCacheEmptiesTheTableResetsItsIdsAndRefreshesRecords() {
        // Starts from an empty table, so exactly two records exist afterwards.
        val dao = DatabaseHelp.getHelp(mine).getDao(CacheFile::class.java).apply { deleteBuilder().delete() }
        for (page in listOf("a", "b")) {
            // Each WebPage launch with no saved state inserts one record.
            Robolectric.buildActivity(WebPage::class.java, Intent().putExtra("data:title", page).putExtra("data:link", page)).setup()
        }
        val records = Robolectric.buildActivity(RecordAct::class.java).setup().get()
        val list = records.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        assertEquals(2, list.adapter.count)
        tap(R.id.item_clean)
        // Right after the tap, while the tip dialog shows, the table is already empty and its
        // autoincrement counter is reset to 0, so the next record gets id 1.
        assertTrue(ShadowDialog.getLatestDialog() is QMUITipDialog && ShadowDialog.getLatestDialog().isShowing)
        assertEquals(0L, dao.countOf())
        assertEquals("0", dao.queryRaw("select seq from sqlite_sequence where name = 'cache_file_info'").firstResult[0])
        // After 500 ms the success toast has appeared and the open RecordAct list has been
        // refreshed to empty.
        idle(500)
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast())
        assertEquals(0, list.adapter.count)
    }

    @Test
    fun checkUpdateSaysLatestAfterHalfASecond() {
        tap(R.id.item_update)
        // The dialog stays up until half a second has passed, and then a toast takes its place.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        idle(500)
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun shareSendsTheShareLineThroughAChooser() {
        val chooser = tap(R.id.item_share)!!
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.ACTION_SEND), listOf(chooser.action, send.action))
        assertEquals("应用市场搜索《韩剧站》下载体验", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
