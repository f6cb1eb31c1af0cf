/*
 * Declares a Retrofit GET that loads video metadata by id and emits it once as a list.
 */
package com.ixvelia.core.data.webservice.vimeo

import retrofit2.http.GET
import retrofit2.http.Path
import io.reactivex.rxjava3.core.Single

interface VimeoApi {

    @GET("video/{id}.json")
    fun getMetadata(@Path("id") videoId: String): Single<List<VimeoMetadata>>
}
