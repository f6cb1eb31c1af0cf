/*
 * Retrofit declaration of the favourites endpoints, each a POST with a serialised body. Adding and
 * deleting report only completion or error through Completable, while fetching emits one parsed
 * RawFavoriteResponseWrapper.
 */
package com.ixvelia.core.data.webservice

import retrofit2.http.Body
import retrofit2.http.POST

import com.ixvelia.core.data.webservice.model.AddFavoriteBody
import com.ixvelia.core.data.webservice.model.DeleteFavoriteBody
import com.ixvelia.core.data.webservice.model.GetFavoriteBody
import com.ixvelia.core.data.webservice.model.RawFavoriteResponseWrapper

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface FavoritesApi {
    @POST("api/usersettings/addfavorite")
    fun addFavorite(@Body article: AddFavoriteBody): Completable

    @POST("api/usersettings/getfavorites")
    fun getFavorites(@Body body: GetFavoriteBody): Single<RawFavoriteResponseWrapper>

    @POST("api/usersettings/deletefavorites")
    fun deleteFavorite(@Body body: DeleteFavoriteBody): Completable
}
