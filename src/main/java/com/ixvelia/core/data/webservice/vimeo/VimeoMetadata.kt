/*
 * Holds one video's metadata; all six fields are non-null, so the JSON must supply each of them.
 */
package com.ixvelia.core.data.webservice.vimeo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VimeoMetadata(
        val id: Long,
        val title: String,
        val description: String,
        val thumbnail_large: String,
        val user_name: String,
        val duration: Int
)
