package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

/**
 * The related composites of a composite; a null data means the key was absent or null.
 */
@JsonClass(generateAdapter = true)
data class RawCompositesListWrapper(
    val data: List<RawComposite>?
)
