package com.ixvelia.illuscience.core.language

import androidx.annotation.DrawableRes

/**
 * LanguageItem is used internally to identify a language
 */
data class LanguageItem(val id: Long,
                        val language: LanguageDetector.Language,
                        val name: String,
                        @DrawableRes val image: Int,
                        val selected: Boolean)
