package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

/**
 * One composite as the content API wraps it; a null data means the key was absent or null.
 */
@JsonClass(generateAdapter = true)
data class RawCompositeWrapper(
    val data: RawComposite?
)
