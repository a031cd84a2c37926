/*
 * Opens the data:link URL in a JavaScript-enabled WebView under a top bar titled with data:title,
 * and saves both as a CacheFile record that RecordAct lists.
 */
package com.belroro.tv.act

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.belroro.tv.R
import com.belroro.tv.model.CacheFile
import com.belroro.tv.model.DatabaseHelp
import com.qmuiteam.qmui.widget.QMUITopBar

class WebPage : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val title = intent.getStringExtra("data:title")
        val link = intent.getStringExtra("data:link")
        findViewById<QMUITopBar>(R.id.top_bar).apply {
            setTitle(title)
            addLeftBackImageButton().apply {
                setImageResource(R.drawable.back)
                setOnClickListener { finish() }
            }
        }
        findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            // With a plain WebViewClient set, links the user follows load inside this WebView and
            // are not handed to another app.
            webViewClient = WebViewClient()
            loadUrl(link.orEmpty())
        }
        // Saving only on a fresh start stops a recreated screen from adding a duplicate record; a
        // null title or link is stored as null.
        if (savedInstanceState == null) DatabaseHelp.getHelp(this).getDao(CacheFile::class.java).create(CacheFile(title, link))
    }
}
