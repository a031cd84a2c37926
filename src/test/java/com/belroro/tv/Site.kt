/*
 * Lets tests run the app's scrapes synchronously against a MockWebServer. Each Site points the
 * global RxHttp client and the Rx hooks at itself, so the most recently built Site serves all
 * later requests. The companion helpers build the HTML that the scrapers parse.
 */
package com.belroro.tv

import android.os.Looper
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.*
import org.robolectric.Shadows.shadowOf
import rxhttp.wrapper.param.RxHttp
import java.time.Duration

/** Runs what the main thread has due within [millis], layout passes included. */
fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Serves listing pages for www.dn51.com from this machine, dropping requests for any other path; requests run on the calling thread. */
class Site(pages: Map<String, List<String>>) {
    val server = MockWebServer()
    val errors = mutableListOf<Throwable>()

    init {
        server.dispatcher = object : Dispatcher() {
            // Unknown paths get a disconnect after the request is read, which the client sees as a
            // failed call.
            override fun dispatch(request: RecordedRequest) = pages[request.path]?.let { MockResponse().setBody(listing(it)) }
                ?: MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
        }
        // Rewrites every request to plain http on this server's host and port and keeps its path,
        // so the app's fixed https URLs arrive here.
        RxHttp.client = OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build()
        // Work for the io scheduler runs on the subscribing thread, so a fetch finishes inside
        // subscribe; results still move to the main looper through observeOn.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setErrorHandler { errors += it }
    }

    companion object {
        fun titles(page: Int, count: Int) = (1..count).map { "剧$page-$it" }

        /**
         * Links, images and info are numbered from 0 while titles count from 1; each img src
         * starts with a slash so that the scraper's prefix makes a full URL.
         */
        fun listing(titles: List<String>) = titles.withIndex().joinToString("") { (i, title) ->
            "<li class='multi'><a href='/v/$i.html'><img src='/pic.example/$i.jpg'></a>" +
                "<div class='itemname'><a href='/v/$i.html'>$title</a></div><div class='iteminfo'>更新至${i}集</div></li>"
        }
    }
}
