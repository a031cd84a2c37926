/*
 * Pairs a drawable resource id with the link its banner page opens.
 */
package com.belroro.tv.act

data class Rank(val img: Int, val link: String)
