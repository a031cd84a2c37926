/*
 * Fetches one listing page, chosen by the video_type extra, scrapes each multi-class list item
 * into a JuItem and shows the items three per row through HanJuAdapter. Results are handled on the
 * main thread. A failed request reaches an empty error handler, which leaves the grid with no
 * adapter.
 */
package com.belroro.tv.act

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroro.tv.R
import com.belroro.tv.adapter.HanJuAdapter
import com.belroro.tv.model.JuItem
import com.qmuiteam.qmui.widget.QMUITopBar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.seimicrawler.xpath.JXDocument
import rxhttp.wrapper.param.RxHttp

class SubAct : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_find)
        findViewById<QMUITopBar>(R.id.top_bar).apply {
            setTitle("韩剧")
            addLeftBackImageButton().apply {
                setImageResource(R.drawable.back)
                setOnClickListener { finish() }
            }
        }
        // A missing extra defaults to 1; video_type 4 requests the page whose path is
        // /hanju/4.html.
        RxHttp.get("https://www.dn51.com/hanju/" + intent.getIntExtra("video_type", 1) + ".html")
            .asString()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ s ->
                val list = JXDocument.create(s).selN("//li[@class='multi']").map { node ->
                    JuItem("https:/" + node.selOne("//a/img/@src"), "https://www.dn51.com" + node.selOne("//a/@href"),
                        node.selOne("//div[@class='iteminfo']/text()").toString(),
                        node.selOne("//div[@class='itemname']/a/text()").toString())
                }
                findViewById<RecyclerView>(R.id.skill_list).apply {
                    layoutManager = GridLayoutManager(this@SubAct, 3)
                    adapter = HanJuAdapter(list.toMutableList())
                }
            }, { })
    }
}
