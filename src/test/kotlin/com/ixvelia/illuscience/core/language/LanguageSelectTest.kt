/*
 * Drives LanguageSelectActivity. By default it lists four language cards. A tap stores the
 * language code and a selected flag in SettingsStore and then restarts the screen. The restarted
 * screen comes up in the chosen locale and moves on to CookiePreferencesActivity. When the device
 * language is Finnish, the screen forwards to the consent screen without asking.
 */
package com.ixvelia.illuscience.core.language

import android.view.View
import android.view.ViewGroup
import com.ixvelia.illuscience.RunApp
import com.ixvelia.illuscience.core.cookie.CookiePreferencesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.SettingsStore

@RunWith(RobolectricTestRunner::class)
class LanguageSelectTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * Collects, depth first and in layout order, every view that has both a click listener and a
     * content description. That order is what lets cards[1] mean the second language in the list.
     */
    private fun cards(v: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (v.hasOnClickListeners() && v.contentDescription != null) out += v
        if (v is ViewGroup) for (i in 0 until v.childCount) cards(v.getChildAt(i), out)
        return out
    }

    @Test
    fun choosingALanguageSavesItAndTheRestartedScreenMovesOnToConsent() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(LanguageSelectActivity::class.java).setup().get()
        val cards = cards(screen.window.decorView)
        assertEquals(listOf("Dansk", "Svenska", "Norsk", "Suomi"), cards.map { it.contentDescription.toString() })

        // The second card is Svenska, so the stored code must be sv and the selected flag must be
        // set.
        cards[1].performClick()
        val settings = GlobalContext.get().get<SettingsStore>()
        assertEquals("sv", settings.userLanguage)
        assertTrue(settings.languageSelected)
        val restart = RunApp.settle { shadowOf(app).nextStartedActivity }!!
        assertEquals(LanguageSelectActivity::class.java.name, restart.component!!.className)
        assertTrue(screen.isFinishing)

        // The screen is built from the restart intent itself, so the locale check covers the path
        // a real restart takes.
        val restarted = Robolectric.buildActivity(LanguageSelectActivity::class.java, restart).setup().get()
        assertEquals("sv", restarted.resources.configuration.locales[0].language)
        val next = RunApp.settle { shadowOf(app).nextStartedActivity }!!
        assertEquals(CookiePreferencesActivity::class.java.name, next.component!!.className)
    }

    @Test
    @Config(qualifiers = "fi")
    fun aSupportedDeviceLanguageSkipsTheChoice() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(LanguageSelectActivity::class.java).setup().get()
        val next = RunApp.settle { shadowOf(app).nextStartedActivity }!!
        assertEquals(CookiePreferencesActivity::class.java.name, next.component!!.className)
        assertTrue(screen.isFinishing)
    }
}
