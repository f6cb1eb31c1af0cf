/*
 * Builds the app's OkHttpClient in two forms. One has 60-second timeouts and always records
 * traffic through Chucker; when logging is on, it also adds a cache-key header and basic logging.
 * The other is plain and only adds logging when enabled. Interceptors run in the order they are
 * added.
 */
package com.ixvelia.core.data.webservice

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import config.AppConfig

import okhttp3.logging.HttpLoggingInterceptor

import android.content.Context

import app.logging.Logger

import com.chuckerteam.chucker.api.ChuckerInterceptor

import java.math.BigInteger
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

class OkHttpFactory {
    companion object {
        private fun md5Hash(s: String): String {
            val m = MessageDigest.getInstance("MD5")

            m.update(s.toByteArray())
            // Signum 1 keeps the digest positive, and %032x pads with zeros because BigInteger
            // drops leading zero digits; a digest starting with byte 00 would otherwise print only
            // 30 characters.
            return String.format("%032x", BigInteger(1, m.digest()))
        }

        private fun getMd5Interceptor(language: String, brand: String): Interceptor {
            return Interceptor {
                val request = it.request()
                val url = request.url.toString()
                // Requests carrying an after= filter are sent unchanged; all others get a key
                // built from brand, language and the MD5 of the full URL, query included.
                if (!url.contains("after=")) {
                    val md5Hash = md5Hash(url)
                    val newRequest = request.newBuilder()
                            .header("x-cache-key", "Android-" + brand + "-" + language + "-content-" + md5Hash)
                            .build()
                    it.proceed(newRequest)
                } else {
                    it.proceed(request)
                }

            }
        }

        fun buildWithChucker(appContext: Context, appConfig: AppConfig, language: String): OkHttpClient {
            val newBuilder = OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
            if (appConfig.loggingEnabled) {
                newBuilder.addInterceptor(getMd5Interceptor(language, appConfig.brand))
                newBuilder.addInterceptor(HttpLoggingInterceptor {
                    Logger.log("Chucker OkHttp $it")
                }.setLevel(HttpLoggingInterceptor.Level.BASIC))
            }

            newBuilder.addInterceptor(ChuckerInterceptor.Builder(appContext).build())

            return newBuilder.build()
        }

        fun build(appConfig: AppConfig): OkHttpClient {
            val newBuilder = OkHttpClient.Builder()

            if (appConfig.loggingEnabled) {
                newBuilder.addInterceptor(HttpLoggingInterceptor {
                    Logger.log(it)
                }.setLevel(HttpLoggingInterceptor.Level.BASIC))
            }

            return newBuilder.build()
        }
    }
}
