/*
 * Gives the asset URL of the bundled privacy page, which is opened in WebPage.
 */
package com.belroro.tv.utils

object UrlConst {
    fun getAppPrivacy() = "file:///android_asset/privacy.html"
}
