/*
 * Lists every saved page record and reopens one in WebPage on tap, reloading from the database
 * whenever a RefreshEvent arrives on the default EventBus.
 */
package com.belroro.tv.act

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.belroro.tv.model.CacheFile
import com.belroro.tv.model.DatabaseHelp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RecordAct : AppCompatActivity() {
    private lateinit var list: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = ListView(this)
        setContentView(list)
        EventBus.getDefault().register(this)
        onRefresh(RefreshEvent())
    }

    @Subscribe
    fun onRefresh(event: RefreshEvent) {
        val files = DatabaseHelp.getHelp(this).getDao(CacheFile::class.java).queryForAll()
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, files.map { it.title ?: it.link })
        // The listener captures the files from this refresh, so tapped positions line up with the
        // adapter that was just set.
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, WebPage::class.java)
                .putExtra("data:title", files[position].title).putExtra("data:link", files[position].link))
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
