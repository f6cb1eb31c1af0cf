/*
 * Maps the default locale's country, once at construction, to a language code held in a private
 * field. Any country other than the four listed logs a message and falls back to "en".
 */
package com.ixvelia.illuscience.core.language

import app.logging.Logger
import java.util.Locale

class LanguageDetector {

  /**
   * LanguageDetector is used to determine the users current default language
   */
  enum class Language {
    DK,
    FI,
    SE,
    NO;

    companion object {
      private val rawToEnum = mapOf("da" to DK, "fi" to FI, "se" to SE, "nb" to NO)
    }
  }

  private val localeCountry = Locale.getDefault().country

  private var languageCode: String

  init {
    languageCode = when (localeCountry.uppercase()) {
      "DK" -> "da"
      "FI" -> "fi"
      "SE" -> "se"
      "NO" -> "nb"
      else -> {
        Logger.log("\uD83E\uDDA0 Language could not be determined using fallback locale")
        "en"
      }
    }
  }
}
