package com.ixvelia.core.data.webservice.model

import datetime.DateTime
import com.squareup.moshi.JsonClass

/**
 * The date is parsed by whatever DateTime adapter Moshi is given.
 */
@JsonClass(generateAdapter = true)
internal data class RawTimestamp(val date: DateTime?)
