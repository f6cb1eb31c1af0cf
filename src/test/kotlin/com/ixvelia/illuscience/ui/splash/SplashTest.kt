package com.ixvelia.illuscience.ui.splash

import com.ixvelia.illuscience.R
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ixvelia.illuscience.RunApp
import com.ixvelia.illuscience.ui.onboarding.OnBoardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.stop()
        stopKoin()
    }

    private fun shownTexts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) shownTexts(v.getChildAt(i), out)
        return out
    }

    @Test
    fun aFailedSyncShowsTheErrorAndRetryWorksOnceTheServerIsBack() {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        RunApp.settle(8) { splash.takeIf { shownTexts(it.window.decorView).contains("Retry") } }
        assertEquals(listOf(app.getString(R.string.splash_text_error), "Retry"), shownTexts(splash.window.decorView))
        assertNull(shadowOf(app).nextStartedActivity)

        server = StubServer().start()
        RunApp.find(splash.window.decorView) { it is Button }!!.performClick()
        RunApp.settle(1) { null }
        assertEquals(listOf("Loading…"), shownTexts(splash.window.decorView))
        val next = RunApp.settle(40) { shadowOf(app).nextStartedActivity }!!
        assertEquals(OnBoardingActivity::class.java.name, next.component!!.className)
    }
}
