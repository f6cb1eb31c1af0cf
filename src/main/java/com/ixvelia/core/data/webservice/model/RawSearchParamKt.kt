/*
 * Maps the app's search models to their Raw webservice forms, carrying id and category across as
 * given.
 */
@file:JvmName("RawSearchParamKt")

package com.ixvelia.core.data.webservice.model

import app.article.SearchParam
import app.article.SortType

fun SortType.toRaw() = RawSortType(type, order)

fun SearchParam.toRaw() = RawSearchParam(query, page, per_page, facets, sorting.toRaw(), id, category)
