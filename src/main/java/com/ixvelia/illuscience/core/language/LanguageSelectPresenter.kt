/*
 * Backs the language list. It builds four fixed entries (Danish, Swedish, Norwegian, Finnish) from
 * string and flag resources and wraps each in a row view model bound to onLanguageClick. A click
 * updates row states, then applySelection takes the first selected row. It saves that row's code
 * to settings, marks the choice as made, passes the code to OneSignal and notifies the attached
 * view.
 */
package com.ixvelia.illuscience.core.language

import android.content.Context
import settings.SettingsStore
import base.BaseViewModel
import listitem.LanguageItemViewModel
import com.ixvelia.illuscience.R
import com.onesignal.OneSignal

class LanguageSelectPresenter : BaseViewModel() {


  private val context: Context by lazy { getKoin().get<Context>() }
  private val settings: SettingsStore by lazy { getKoin().get<SettingsStore>() }

  interface LanguageView {
    fun onLanguageChosen()
  }

  private val languages = ArrayList<LanguageItem>()
  private val items = ArrayList<LanguageItemViewModel>()

  init {

    languages.add(LanguageItem(
        id = 1L,
        language = LanguageDetector.Language.DK,
        name = context.resources.getString(R.string.danish),
        image = R.drawable.ic_denmarkflag,
        selected = false))

    languages.add(LanguageItem(
        id = 2L,
        language = LanguageDetector.Language.SE,
        name = context.resources.getString(R.string.swedish),
        image = R.drawable.ic_swedenflag,
        selected = false))

    languages.add(LanguageItem(
        id = 3L,
        language = LanguageDetector.Language.NO,
        name = context.resources.getString(R.string.norwegian),
        image = R.drawable.ic_norwayflag,
        selected = false))

    languages.add(LanguageItem(
        id = 4L,
        language = LanguageDetector.Language.FI,
        name = context.resources.getString(R.string.finnish),
        image = R.drawable.ic_finlandflag,
        selected = false))

    items.addAll(languages.map { languageItem ->
      LanguageItemViewModel(languageItem, ::onLanguageClick)
    })

  }

  fun getItems(): ArrayList<LanguageItemViewModel> {
    return items
  }

  private fun toCode(language: LanguageDetector.Language): String {
    return when (language) {
      LanguageDetector.Language.DK -> "da"
      LanguageDetector.Language.FI -> "fi"
      // SE maps to "sv", the same code the activity's device-language check accepts.
      LanguageDetector.Language.SE -> "sv"
      LanguageDetector.Language.NO -> "nb"
    }
  }

  private fun applySelection() {
    val selected = items.firstOrNull { it.state.value }
    val selectionCode = selected?.languageItem?.language?.let { toCode(it) }

    // When no row is selected, nothing is saved, but the view is still notified and restarts.
    if (selectionCode != null) {
      settings.userLanguage = selectionCode
      settings.languageSelected = true
      OneSignal.setLanguage(selectionCode) // Pass the selected language code to OneSignal
    }
    (view as LanguageView?)?.onLanguageChosen()
  }

  private fun onLanguageClick(id: Long, selected: Boolean) {
    // Only the tapped row can end up true. A tap on an unselected row (selected=false) sets it
    // true and clears the rest; a tap on an already selected row (selected=true) sets every row to
    // false.
    items.forEach { item ->
      item.state.value = (item.id == id) && !selected
    }

    applySelection()
  }
}
