/*
 * Audio entry whose duration, title, file and image may each be null.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawAudio(val duration :Int?, val title : String?, val file :RawFile?, val image : RawFile?)
