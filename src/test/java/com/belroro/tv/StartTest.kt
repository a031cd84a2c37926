/*
 * Checks that MainActivity starts on home and that each tab tap shows that tab's views once idle
 * runs the commit.
 */
package com.belroro.tv

import android.view.View
import com.belroro.tv.main.MainActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherShowsHomeAndSwitchesTabs() {
        // Serves listing pages 2 to 7 with eight titles each, which covers the pages the home and
        // drama tests fetch.
        Site((2..7).associate { "/hanju/$it.html" to Site.titles(it, 8) })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNotNull(activity.findViewById(R.id.fm_swiper))
        activity.findViewById<View>(R.id.tab_ju).performClick()
        idle()
        assertNotNull(activity.findViewById(R.id.tv_list3))
        activity.findViewById<View>(R.id.tab_mine).performClick()
        idle()
        assertNotNull(activity.findViewById(R.id.item_share))
    }
}
