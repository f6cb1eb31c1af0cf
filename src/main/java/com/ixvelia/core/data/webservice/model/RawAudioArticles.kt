/*
 * Holder for a required list of Long values under the key audioArticles.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawAudioArticles(val audioArticles: List<Long>)
