package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

/**
 * The widgets of a composite; a null data means the key was absent or null, not an empty list.
 */
@JsonClass(generateAdapter = true)
data class RawContentsWrapper(
    val data: List<RawWidget>?
)
