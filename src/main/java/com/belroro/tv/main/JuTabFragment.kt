/*
 * Fetches three listing pages over HTTP, scrapes each one into JuItem objects with XPath, and
 * binds them to a banner and three three-column grids once the fragment's view exists.
 * onViewCreated starts all three requests through getVideoFromHtml. Each request adds its
 * Disposable to requests and delivers its result on the main thread, where the parsing and adapter
 * setup run. The three callbacks are independent, so the grids fill in whatever order the
 * responses arrive. onDestroyView clears the pending requests so no callback reaches requireView()
 * after the view is gone.
 */
package com.belroro.tv.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.belroro.tv.R
import com.belroro.tv.adapter.HanJuAdapter
import com.belroro.tv.adapter.JuBannerAdapter
import com.belroro.tv.model.JuItem
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import org.seimicrawler.xpath.JXDocument
import rxhttp.wrapper.param.RxHttp

class JuTabFragment : Fragment() {
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fm_ju, container, false)
    }

    /**
     * Holds every in-flight request. clear() disposes them but, unlike dispose(), leaves the
     * container usable, so a recreated view can add new requests.
     */
    private val requests = CompositeDisposable()

    override fun onDestroyView() {
        // Clearing before super stops a late response from calling requireView(), which throws
        // once the view has been destroyed.
        requests.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requests start only after the view exists because each callback looks up its views
        // through requireView().
        getVideoFromHtml()
        requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("精选韩剧")
    }

    private fun getVideoFromHtml() {
        // The first page feeds both the banner and the first grid. The error consumer is empty, so
        // a failed request leaves these views without data and shows no message.
        requests.add(RxHttp.get("https://www.dn51.com/hanju/2.html")
            .asString()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<String> {
                override fun accept(s: String) {
                    var doc = JXDocument.create(s)
                    // Each list element matching this class becomes one JuItem. The selOne results
                    // are turned into strings and prefixed to form the link and image addresses.
                    var nodes = doc.selN("//li[@class='multi']")
                    var jlist = ArrayList<JuItem>();
                    for (n in nodes){
                        var itemLink = "https://www.dn51.com"+n.selOne("//a/@href").toString()
                        var dphoto = "https:/"+n.selOne("//a/img/@src").toString()
                        var dtitle = n.selOne("//div[@class='itemname']/a/text()").toString()
                        var description = n.selOne("//div[@class='iteminfo']/text()").toString()
                        jlist.add(JuItem(dphoto, itemLink, description, dtitle))
                    }
                    // the first five items go to the banner, the rest to the grid
                    var bannerdata = jlist.subList(0, minOf(5, jlist.size))
                    // bannerdata is a subList view of jlist, capped at 5. With 12 parsed items the
                    // banner gets items 0 to 4, and with 3 items it gets all 3.
                    val fmBanner = requireView().findViewById<Banner<JuItem, JuBannerAdapter>>(R.id.fm_swiper)
                    // Registers the fragment as the banner's lifecycle observer, then sets the
                    // adapter and a circle indicator on the same chained banner.
                    fmBanner.addBannerLifecycleObserver(this@JuTabFragment).setAdapter(JuBannerAdapter(bannerdata)).indicator = CircleIndicator(activity)

                    requireView().findViewById<RecyclerView>(R.id.tv_list).setLayoutManager(GridLayoutManager(activity, 3))
                    // Turns off nested scrolling for the grid, so it does not take part in its
                    // parent's nested-scroll handling.
                    requireView().findViewById<RecyclerView>(R.id.tv_list).setNestedScrollingEnabled(false)
                    // The grid starts where the banner stopped, so no item appears in both. With
                    // 12 items the grid holds items 5 to 11, minus any whose title contains the
                    // excluded phrase. The filter applies only here, not to the banner, and with 5
                    // or fewer items the grid is empty.
                    requireView().findViewById<RecyclerView>(R.id.tv_list).adapter = HanJuAdapter(jlist.subList(bannerdata.size, jlist.size).filter { !it.title.contains("还有明天") }.toMutableList())

                }
            }, { }))
        // The second page is parsed the same way, but every item goes into its own grid, with no
        // banner and no items held back.
        requests.add(RxHttp.get("https://www.dn51.com/hanju/3.html")
            .asString()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<String> {
                override fun accept(s: String) {
                    var doc = JXDocument.create(s)
                    var nodes = doc.selN("//li[@class='multi']")
                    var jlist = ArrayList<JuItem>();
                    for (n in nodes){
                        var itemLink = "https://www.dn51.com"+n.selOne("//a/@href").toString()
                        var dphoto = "https:/"+n.selOne("//a/img/@src").toString()
                        var dtitle = n.selOne("//div[@class='itemname']/a/text()").toString()
                        var description = n.selOne("//div[@class='iteminfo']/text()").toString()
                        jlist.add(JuItem(dphoto, itemLink, description, dtitle))
                    }

                    requireView().findViewById<RecyclerView>(R.id.tv_list2).setLayoutManager(GridLayoutManager(activity, 3))
                    requireView().findViewById<RecyclerView>(R.id.tv_list2).setNestedScrollingEnabled(false)
                    // The same title filter as the first grid; toMutableList gives the adapter its
                    // own list separate from jlist.
                    requireView().findViewById<RecyclerView>(R.id.tv_list2).adapter = HanJuAdapter(jlist.filter { !it.title.contains("还有明天") }.toMutableList())

                }
            }, { }))
        requests.add(RxHttp.get("https://www.dn51.com/hanju/4.html")
            .asString()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<String> {
                override fun accept(s: String) {
                    var doc = JXDocument.create(s)
                    var nodes = doc.selN("//li[@class='multi']")
                    var jlist = ArrayList<JuItem>();
                    for (n in nodes){
                        var itemLink = "https://www.dn51.com"+n.selOne("//a/@href").toString()
                        var dphoto = "https:/"+n.selOne("//a/img/@src").toString()
                        var dtitle = n.selOne("//div[@class='itemname']/a/text()").toString()
                        var description = n.selOne("//div[@class='iteminfo']/text()").toString()
                        jlist.add(JuItem(dphoto, itemLink, description, dtitle))
                    }
                    // The third page repeats the second page's handling and targets tv_list3.
                    requireView().findViewById<RecyclerView>(R.id.tv_list3).setLayoutManager(GridLayoutManager(activity, 3))
                    requireView().findViewById<RecyclerView>(R.id.tv_list3).setNestedScrollingEnabled(false)
                    requireView().findViewById<RecyclerView>(R.id.tv_list3).adapter = HanJuAdapter(jlist.filter { !it.title.contains("还有明天") }.toMutableList())

                }
            }, { }))
    }



}
