/*
 * Four non-null RawAudioArticles values, one per JSON key: da, se, no and fi.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawAudioArticlesWrapper(
        val da: RawAudioArticles,
        val se: RawAudioArticles,
        val no: RawAudioArticles,
        val fi: RawAudioArticles
)
