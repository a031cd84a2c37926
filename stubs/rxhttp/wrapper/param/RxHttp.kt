// Stand-in for the RxHttp library, which no registry here serves: get(url).asString() performs the GET
// with OkHttp on the io scheduler and emits the response body.
package rxhttp.wrapper.param

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request

class RxHttp private constructor(private val url: String) {

    fun asString(): Observable<String> = Observable.fromCallable {
        client.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
    }.subscribeOn(Schedulers.io())

    companion object {
        var client = OkHttpClient()

        fun get(url: String) = RxHttp(url)
    }
}
