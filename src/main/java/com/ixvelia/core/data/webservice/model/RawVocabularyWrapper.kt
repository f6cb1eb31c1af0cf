/*
 * Wraps vocabularies and derives a media content type.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawVocabularyWrapper(val data: List<RawVocabulary>) {
    /**
     * Terms named Video then Audio give video; no content_type vocabulary or no match gives null.
     */
    fun getContentType() = data.firstOrNull { it.taxonomy == "content_type" }?.terms
        ?.map { it.name?.lowercase() }
        ?.firstOrNull { it == "audio" || it == "video" || it == "gallery" }
}
