/*
 * Mirrors a composite JSON object field for field, with its property names spelled like the JSON
 * keys. Every property is nullable, so a missing or null key parses as null instead of failing.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawComposite(
    val id: Long?,
    val title: String?,
    val description: String?,
    val author: RawAuthor?,
    val status: String?,
    val lead_image: RawFile?,
    val image: RawFile?,
    val published_at: RawTimestamp?,
    val updated_at: RawTimestamp?,
    val estimated_reading_time: Int?,
    val audio: RawAudio?,
    val category: RawCategoryWrapper?,
    val contents: RawContentsWrapper?,
    val related : RawCompositesListWrapper?,
    val teasers: RawTeaserWrapper?,
    val vocabularies: RawVocabularyWrapper?,
    val exclude_platforms: List<String>?
)
