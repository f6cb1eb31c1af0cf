/*
 * Sends every entry into the app to the language selection screen, first saving any article id,
 * title and audio flag into the shared extras store. That data comes from the query parameters of
 * the launching or new intent, or from the custom data of an opened push notification. The
 * notification handler is registered on each onCreate. A push without usable data falls back to
 * its launch URL, which goes through the same intent handling.
 */
package com.ixvelia.illuscience

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixvelia.illuscience.core.language.LanguageSelectActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.onesignal.OneSignal
import app.di2.startActivityWithAnimation
import app.logging.Logger
import org.json.JSONObject
import org.koin.android.ext.android.inject
import settings.IntentExtrasStore

/**
 * Receives deep links and opened push notifications, stores the
 * article data they carry and opens the language selection.
 */
class DeepLinkActivity : Activity() {
    /**
     * Set in onCreate so that the notification handler and openLanguageSelect start activities
     * from this instance.
     */
    private lateinit var activity: Activity

    private val articleStore: IntentExtrasStore by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity = this

        OneSignal.setNotificationOpenedHandler { result ->

            // All three keys are read with getString, which throws if any is missing (or the push
            // has no custom data), sending the notification to the launch URL path instead.
            try {
                val additionalData: JSONObject = result.notification.additionalData
                articleStore.articleId = additionalData.getString("article_id")
                articleStore.articleTitle = additionalData.getString("article_title")
                articleStore.articleIsAudio = additionalData.getString("article_is_audio")
                openLanguageSelect(activity)
            } catch (error: Exception) {
                Firebase.crashlytics.recordException(error)
                Logger.exception(error)
                val launchUrl: String? = result.notification.launchURL
                if (launchUrl != null) {
                    val intent = Intent()
                    intent.data = Uri.parse(launchUrl)
                    // Replacing the activity's intent lets the launch URL be read like a deep
                    // link; for example, a URL whose text contains "article" has its article_id
                    // query value stored.
                    setIntent(intent)
                    handleIntent(getIntent())
                } else {
                    Firebase.crashlytics.log("launch url is null")
                }
            }
        }

        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        intent?.dataString?.let { deepLinkData ->
            if (deepLinkData.contains("article")) {
                articleStore.articleId = intent.data?.getQueryParameter("article_id")
                articleStore.articleTitle = intent.data?.getQueryParameter("article_title")
                articleStore.articleIsAudio = intent.data?.getQueryParameter("article_is_audio")
            }
        }
        try {
            // Runs even when no article data was found, so the language screen opens for any link.
            openLanguageSelect(activity)
        } catch (error: Exception) {
            Firebase.crashlytics.recordException(error)
        }
    }

    private fun openLanguageSelect(activity: Context) {
        val languageSelectIntent = Intent(activity, LanguageSelectActivity::class.java)
        // Clearing the task leaves the language screen as the only activity, so going back does
        // not return here.
        languageSelectIntent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        this.activity.startActivityWithAnimation(
            languageSelectIntent
        )
    }
}
