/*
 * Retrofit declaration of the WordPress REST routes that serve composites, plus the app menu and
 * search. Most list routes come in two forms: an Rx Single for reactive use, and a Call in the
 * Sync variants that the caller runs itself with execute or enqueue. Paging is driven by the page
 * and per_page queries, and after limits results to items newer than a timestamp written with
 * sinceDateFormatter.
 */
package com.ixvelia.core.data.webservice

import retrofit2.Call

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import com.ixvelia.core.data.webservice.model.RawBurgerWrapper
import com.ixvelia.core.data.webservice.model.RawCompositeWrapper
import com.ixvelia.core.data.webservice.model.RawIdWrapper
import com.ixvelia.core.data.webservice.model.RawSearchParam
import com.ixvelia.core.data.webservice.model.RawSearchResultWrapper

import io.reactivex.rxjava3.core.Single

import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder

interface IllustreretVidenskabApi {
    companion object {
        /**
         * Renders the after value as a date and a time separated by a space, with whole seconds
         * and no zone or offset.
         */
        val sinceDateFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
            .appendPattern("yyyy-MM-dd HH:mm:ss")
            .toFormatter()
    }

    @GET("wp-json/wp/v2/composites/{compositeId}?with=contents,teasers,related")
    fun getComposite(@Path("compositeId") compositeId: Long): Single<RawCompositeWrapper>

    @GET("wp-json/wp/v2/composites?with=contents,teasers,vocabularies&orderby=date&order=desc")
    fun getComposites(
        @Query("after") sinceDate: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Single<List<RawCompositeWrapper>>

    /**
     * sinceDate is nullable here; Retrofit leaves out a null query, so the request then goes out
     * with no after filter.
     */
    @GET("wp-json/wp/v2/composites?with=contents,teasers,vocabularies&orderby=date&order=desc")
    fun getCompositesSync(
        @Query("after") sinceDate: String?,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Call<List<RawCompositeWrapper>>

    /**
     * Each list element becomes its own repeated with or without parameter, and the untyped result
     * leaves parsing to the caller.
     */
    @GET("wp-json/wp/v2/composites")
    fun getCustomComposites(
        @Query("with") contentTypes: List<String>,
        @Query("without") withoutContentTypes: List<String>,
        @Query("format") format: String,
        @Query("after") sinceDate: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("orderby") orderBy: String = "date",
        @Query("order") order: String = "desc"
    ): Single<List<@JvmSuppressWildcards Any>>

    @GET("wp-json/wp/v2/composites/{compositeId}?with=related")
    fun getRelatedComposite(@Path("compositeId") compositeId: Long): Single<RawCompositeWrapper>

    /**
     * Fetches draft or trashed composites in teaser format, typed as id wrappers only.
     */
    @GET("wp-json/wp/v2/composites?status=draft,trash&format=teaser")
    fun getDeletedComposites(
        @Query("after") sinceDate: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Single<List<RawIdWrapper>>

    @GET("wp-json/wp/v2/composites?status=draft,trash&format=teaser")
    fun getDeletedCompositesSync(
        @Query("after") sinceDate: String?,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Call<List<RawIdWrapper>>

    /**
     * encoded = true sends articleIds verbatim, so a comma-joined list such as 12,34 reaches the
     * server with its commas not percent-encoded.
     */
    @GET("wp-json/wp/v2/composites?with=contents,teasers,vocabularies")
    fun getAudioCompositesSync(
        @Query("include", encoded = true) articleIds: String
    ): Call<List<RawCompositeWrapper>>

    @GET("wp-json/app/menus/app-primary")
    fun getBurgerMenuContent(): Call<RawBurgerWrapper>

    @POST("wp-json/app/search")
    fun findSearchResults(@Body searchParam: RawSearchParam): Single<RawSearchResultWrapper>
}
