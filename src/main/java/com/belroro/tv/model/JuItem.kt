/*
 * Holds one entry's image, link, duration and title, all as plain strings.
 */
package com.belroro.tv.model

data class JuItem(val img: String, val url: String, val duration: String, val title: String)
