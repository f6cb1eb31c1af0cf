package com.ixvelia.core.data.webservice

import K9.Body
import K9.POST

import com.ixvelia.core.data.webservice.model.AddFavoriteBody
import com.ixvelia.core.data.webservice.model.DeleteFavoriteBody
import com.ixvelia.core.data.webservice.model.GetFavoriteBody
import com.ixvelia.core.data.webservice.model.RawFavoriteResponseWrapper

import m6.Completable
import m6.Single

/**
 * Every call is a POST with a JSON body, including the read.
 */
interface FavoritesApi {
    @POST("api/usersettings/addfavorite")
    fun addFavorite(@Body article: AddFavoriteBody): Completable

    @POST("api/usersettings/getfavorites")
    fun getFavorites(@Body body: GetFavoriteBody): Single<RawFavoriteResponseWrapper>

    /**
     * Completes with no payload, so callers only learn success or failure.
     */
    @POST("api/usersettings/deletefavorites")
    fun deleteFavorite(@Body body: DeleteFavoriteBody): Completable
}
