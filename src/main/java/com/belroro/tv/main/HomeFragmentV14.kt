/*
 * Builds a home screen fragment and fills it with fixed local content: an image carousel, banner
 * and native ads, six menu tiles and nine poster cards, each opening another screen. When ads are
 * switched off or the device is offline, it also downloads an HTML list page, pulls items out of
 * it with XPath and shows up to nine of them in a three-column grid. Two pieces of state span
 * calls: the request handle, set in getInfoFromHtml and disposed in onDestroyView, and cnt, which
 * counts taps on the search icon. All setup starts in onViewCreated, because every step relies on
 * requireView() and needs the inflated view to exist.
 */
package com.belroro.tv.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.belroro.tv.R
import com.belroro.tv.act.Rank
import com.belroro.tv.act.RecordAct
import com.belroro.tv.act.SubAct
import com.belroro.tv.act.WallpaperAct
import com.belroro.tv.act.WebPage
import com.belroro.tv.ad.AdNet
import com.belroro.tv.ad.AdSdk
import com.belroro.tv.adapter.HanJuAdapter
import com.belroro.tv.adapter.ImageAdapter
import com.belroro.tv.model.JuItem
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

import org.seimicrawler.xpath.JXDocument

import rxhttp.wrapper.param.RxHttp

class HomeFragmentV14 : Fragment() {

    /**
     * Eight fixed carousel entries, each pairing a local drawable with a link; the list goes as-is
     * to ImageAdapter in onViewCreated, so the carousel shows exactly these pages in this order.
     */
    var bannerData = mutableListOf(
        Rank(R.drawable.daily1, "https://docs.example/daily1"),
        Rank(R.drawable.daily2, "https://docs.example/daily2"),
        Rank(R.drawable.daily3, "https://docs.example/daily3"),
        Rank(R.drawable.daily4, "https://docs.example/daily4"),
        Rank(R.drawable.daily5, "https://docs.example/daily5"),
        Rank(R.drawable.daily6, "https://docs.example/daily6"),
        Rank(R.drawable.daily7, "https://docs.example/daily7"),
        Rank(R.drawable.daily8, "https://docs.example/daily8"))


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching it here as well would give the view a parent twice.
        return inflater.inflate(R.layout.fragment_v14, container, false)
    }

    override fun onDestroyView() {
        // Disposing before the view goes away stops a late scrape result from running its
        // callback, which calls requireView() and would throw once the view is gone.
        request?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initEvent and every step below call requireView(), which only succeeds from here on,
        // after onCreateView has returned a view.
        initEvent()
        val banner = requireView().findViewById<Banner<Rank, ImageAdapter>>(R.id.fm_swiper)
        // Registering the fragment as lifecycle owner ties the carousel's autoplay to the
        // fragment's start and stop.
        banner.addBannerLifecycleObserver(this).setAdapter(ImageAdapter(bannerData))
            .setIndicator(CircleIndicator(activity))

        //banner广告、原生广告
        AdSdk.getInstance().showBanner(activity, requireView().findViewById(R.id.ad_container1))
        AdSdk.getInstance().showQQNative(activity, requireView().findViewById(R.id.ad_container2))

        //检查广告状态
        if (!AdSdk.getInstance().isAdOpen || !NetworkUtils.isConnected()) {
            // The fallback heading and grid appear only when ads are off or there is no
            // connection; when ads are open and the device is online, neither the heading nor the
            // scrape happens.
            requireView().findViewById<TextView>(R.id.title1).visibility = View.VISIBLE
            // If the fetch fails, the empty error handler drops the error, so the grid never gets
            // an adapter while the heading stays visible.
            getInfoFromHtml()
        }


    }

    /**
     * Holds the only scrape subscription; each call to getInfoFromHtml overwrites it, and
     * onDestroyView disposes it.
     */
    private var request: Disposable? = null

    private fun getInfoFromHtml() {
        // asString emits the whole page body once; observeOn moves the callback to the main
        // thread, which is required because the callback changes views.
        request = RxHttp.get("https://www.dn51.com/hanju/7.html")
            .asString()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ s ->
                val rule = "//li[@class='multi']"
                // Each li element with class multi becomes one item; the per-node XPath queries
                // then pick out its link, image, name and info text.
                val nodes = JXDocument.create(s).selN(rule)
                val list = ArrayList<JuItem>()
                for (node in nodes) {
                    // The href is treated as a site-relative path and prefixed with the same
                    // origin the page was fetched from.
                    val url = "https://www.dn51.com" + node.selOne("//a/@href").toString()
                    val img = "https:/" + node.selOne("//a/img/@src").toString()
                    val title = node.selOne("//div[@class='itemname']/a/text()").toString()
                    val duration = node.selOne("//div[@class='iteminfo']/text()")
                        .toString()
                    // The constructor order is image, link, info, title, which differs from the
                    // extraction order above; keep this order when editing.
                    list.add(JuItem(img, url, duration, title))
                }

                //RecyclerView数据展示
                requireView().findViewById<RecyclerView>(R.id.hj_list).layoutManager =
                    GridLayoutManager(activity, 3)
                // With nested scrolling disabled, the grid does not take scroll gestures itself
                // and moves along with its parent.
                requireView().findViewById<RecyclerView>(R.id.hj_list).isNestedScrollingEnabled =
                    false
                // The list is capped at nine items, which is three full rows of the three-column
                // grid. For example, 14 scraped items show the first 9, and 5 items show all 5 in
                // two rows. subList returns a view over list, not a copy.
                requireView().findViewById<RecyclerView>(R.id.hj_list).adapter = HanJuAdapter(
                    if (list.size > 9) list.subList(0, 9) else list
                )
            }, { })
    }

    /**
     * Counts taps on the search icon and is never reset, so only the first tap on a given fragment
     * instance plays the reward ad.
     */
    var cnt = 0
    var isSub = false
    private fun initEvent() {
        // The search icon is shown only while the ad limit is not reached and ads are open;
        // otherwise it is GONE, so its listener cannot fire.
        if (!AdNet.adLimit && AdSdk.getInstance().isAdOpen) {
            requireView().findViewById<ImageView>(R.id.iv_search).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_search).visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            // The first tap increments cnt and shows the reward ad; every later tap opens a fixed
            // web search URI in whatever app handles ACTION_VIEW.
            if (cnt == 0) {
                cnt++
                AdSdk.getInstance().showReward(activity)
            } else {
                val uri = Uri.parse("https://www.baidu.com/s?wd=%E7%9C%8B%E9%9F%A9%E5%89%A7")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // startActivity throws ActivityNotFoundException if no installed app handles the
                // URI.
                startActivity(intent)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_func1).setOnClickListener {
            startActivity(Intent(activity, SubAct::class.java).apply {
                // The four tiles open SubAct and differ only in the video_type extra: tiles 1 to 4
                // send 1, 2, 4 and 3, so the value does not follow tile order.
                putExtra("video_type", 1)
            })
        }

        requireView().findViewById<LinearLayout>(R.id.ll_func2).setOnClickListener {
            startActivity(Intent(activity, SubAct::class.java).apply {
                putExtra("video_type", 2)
            })
        }
        requireView().findViewById<LinearLayout>(R.id.ll_func3).setOnClickListener {
            startActivity(Intent(activity, SubAct::class.java).apply {
                putExtra("video_type", 4)
            })
        }
        requireView().findViewById<LinearLayout>(R.id.ll_func4).setOnClickListener {
            startActivity(Intent(activity, SubAct::class.java).apply {
                putExtra("video_type", 3)
            })
        }

        requireView().findViewById<LinearLayout>(R.id.ll_func5).setOnClickListener {
            // Tiles 5 and 6 open their activities with no extras.
            startActivity(Intent(activity, WallpaperAct::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.ll_func6).setOnClickListener {
            startActivity(Intent(activity, RecordAct::class.java))
        }


        requireView().findViewById<ImageView>(R.id.banner).setOnClickListener {
            // WebPage receives its title and address through the data:title and data:link extras;
            // every card below uses the same two keys, so renaming one means changing all of them
            // and WebPage.
            val intent = Intent(context, WebPage::class.java)
            intent.putExtra("data:title", "2021年美剧首播/回归时间表")
            intent.putExtra("data:link", "https://notes.example/schedule")
            startActivity(intent)
        }

        // Cards 1 to 9 all repeat one pattern: set a caption, load a poster into the rounded
        // image, and on click open WebPage with the same caption and an article link. Each caption
        // string is written twice per card, so both copies must change together.
        requireView().findViewById<TextView>(R.id.tv1).text = "憨豆先生"
        // Glide.with(this) binds the load to the fragment's lifecycle, so pending loads are
        // cancelled when the fragment is destroyed.
        Glide.with(this).load("https://static.media.example/resource/pics/Img349266252.webp")
            .into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv1))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv1).setOnClickListener {
            val intent = Intent(context, WebPage::class.java)
            intent.putExtra("data:title", "憨豆先生")
            intent.putExtra("data:link", "https://static.media.example/resource/articles/n7WZB4oln2zNypbVjL6z.html")
            startActivity(intent)
        }

        requireView().findViewById<TextView>(R.id.tv2).text = "傲慢与偏见"
        Glide.with(this).load("https://nimg.ws.126.net/?url=http%3A%2F%2Fdingyue.ws.126.net%2F2020%2F0229%2F96a894fdj00q6gj40000kc0007s00bmm.jpg&thumbnail=650x2147483647&quality=80&type=jpg")
            .into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv2))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv2).setOnClickListener {
            val intent = Intent(context, WebPage::class.java)
            intent.putExtra("data:title", "傲慢与偏见")
            intent.putExtra("data:link", "https://static.media.example/resource/articles/73ZN8OLm19q0zzLQVO4w.html")
            startActivity(intent)
        }

        requireView().findViewById<TextView>(R.id.tv3).text = "惊天魔盗团2"
        Glide.with(this).load("https://static.media.example/resource/articles/ZOWnB9LayLyY5LrjVD3k-1.webp")
            .into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv3))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv3).setOnClickListener {
            val intent = Intent(context, WebPage::class.java)
            intent.putExtra("data:title", "惊天魔盗团2")
            intent.putExtra("data:link", "https://static.media.example/resource/articles/ZOWnB9LayLyY5LrjVD3k.html")
            startActivity(intent)
        }

        requireView().findViewById<TextView>(R.id.tv4).text = "伊甸湖"
        Glide.with(this).load("https://static.media.example/resource/articles/23ed887c34e79c8f4a296bc0869ac450-11.webp")
            .into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv4))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv4).setOnClickListener {
            val intent = Intent(context, WebPage::class.java)
            intent.putExtra("data:title", "伊甸湖")
            intent.putExtra("data:link", "https://static.media.example/resource/articles/23ed887c34e79c8f4a296bc0869ac450.html")
            startActivity(intent)
        }

        requireView().findViewById<TextView>(R.id.tv5).text = "肖申克的救赎"
        Glide.with(this).load("https://static.media.example/resource/pics/c38a05c8500948408476773152007b6f.webp")
            .into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv5))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv5).setOnClickListener {
            val intent = Intent(context, WebPage::class.java)
            intent.putExtra("data:title", "肖申克的救赎")
            intent.putExtra("data:link", "https://static.media.example/resource/inlineArt/vMoAVnLYNbjLaKKewJDy.html")
            startActivity(intent)
        }

        requireView().findViewById<TextView>(R.id.tv6).text = "美丽心灵"
        Glide.with(this).load("https://jiexinwang.oss-cn-qingdao.aliyuncs.com/contents/_776985.jpg")
            .into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv6))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv6).setOnClickListener {
            val intent = Intent(context, WebPage::class.java)
            intent.putExtra("data:title", "美丽心灵")
            intent.putExtra("data:link", "https://static.media.example/resource/articles/yEGYekZ36ZZr00G3B6ao.html")
            startActivity(intent)
        }

        requireView().findViewById<TextView>(R.id.tv7).text = "忠犬八公的故事"
        Glide.with(this)
            .load("https://static.media.example/resource/articles/d0be3e3f11a6e6f74a6f9d02fedbcb20-2.webp")
            .into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv7))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv7).setOnClickListener {
            val intent = Intent(context, WebPage::class.java)
            intent.putExtra("data:title", "忠犬八公的故事")
            intent.putExtra("data:link", "https://static.media.example/resource/articles/d0be3e3f11a6e6f74a6f9d02fedbcb20.html")
            startActivity(intent)
        }

        requireView().findViewById<TextView>(R.id.tv8).text = "阿甘正传"
        Glide.with(this)
            .load("https://static.media.example/resource/articles/ad062f2e0dc367b11834c6ce6ed4ee1e-2.webp")
            .into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv8))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv8).setOnClickListener {
            val intent = Intent(context, WebPage::class.java)
            intent.putExtra("data:title", "阿甘正传")
            intent.putExtra("data:link", "https://static.media.example/resource/articles/ad062f2e0dc367b11834c6ce6ed4ee1e.html")
            startActivity(intent)
        }

        // This is the last card. The layout must provide tv1 to tv9 and cv1 to cv9, because a
        // missing id makes findViewById return null and the property assignment or click
        // registration on it throws.
        requireView().findViewById<TextView>(R.id.tv9).text = "这个杀手不太冷"
        Glide.with(this)
            .load("https://static.media.example/resource/articles/a93b65cadecf9356b38ea5185b25daba-1.webp")
            .into(requireView().findViewById<QMUIRadiusImageView2>(R.id.cv9))
        requireView().findViewById<QMUIRadiusImageView2>(R.id.cv9).setOnClickListener {
            val intent = Intent(context, WebPage::class.java)
            intent.putExtra("data:title", "这个杀手不太冷")
            intent.putExtra("data:link", "https://static.media.example/resource/articles/a93b65cadecf9356b38ea5185b25daba.html")
            startActivity(intent)
        }
    }
}
