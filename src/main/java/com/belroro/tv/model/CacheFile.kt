/*
 * One row of cache_file_info holds a visited page's title and link, with an id that ORMLite
 * generates on insert.
 */
package com.belroro.tv.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "cache_file_info")
class CacheFile(@DatabaseField var title: String? = null, @DatabaseField var link: String? = null) {
    @DatabaseField(generatedId = true)
    var id = 0
}
