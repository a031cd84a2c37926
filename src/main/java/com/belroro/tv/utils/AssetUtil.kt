/*
 * Reads the wallpaper.json asset with Gson into Wallpaper, whose seven lists take the JSON keys of
 * the same names; a null context throws.
 */
package com.belroro.tv.utils

import android.content.Context
import com.google.gson.Gson

class Wallpaper(
    val ys: List<String>, val mx: List<String>, val dm: List<String>, val fj: List<String>,
    val xbsj: List<String>, val qlyx: List<String>, val jmds: List<String>
)

object AssetUtil {
    fun getWallpaper(context: Context?): Wallpaper =
        context!!.assets.open("wallpaper.json").reader().use { Gson().fromJson(it, Wallpaper::class.java) }
}
