/*
 * Holds one Long article_id in a data class.
 */
package com.ixvelia.core.data.webservice.model

data class FavoriteBody(val article_id: Long)
