/*
 * Starts the splash with no server running, so its sync fails, it shows only the error text and a
 * Retry button, and it starts nothing. The test then starts a StubServer, taps the button and
 * expects the loading text and finally OnBoardingActivity. The server field is nullable because it
 * exists only once the test gets that far, and teardown stops it only then.
 */
package com.ixvelia.illuscience.ui.splash

import com.ixvelia.illuscience.R
import android.widget.Button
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

    @Test
    fun aFailedSyncShowsTheErrorAndRetryWorksOnceTheServerIsBack() {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits until the Retry text appears.
        RunApp.settle(8) { splash.takeIf { RunApp.texts(it.window.decorView).contains("Retry") } }
        assertEquals(listOf(app.getString(R.string.splash_text_error), "Retry"), RunApp.texts(splash.window.decorView))
        assertNull(shadowOf(app).nextStartedActivity)

        server = StubServer().start()
        RunApp.find(splash.window.decorView) { it is Button }!!.performClick()
        RunApp.settle(1) { null }
        assertEquals(listOf("Loading…"), RunApp.texts(splash.window.decorView))
        val next = RunApp.settle(40) { shadowOf(app).nextStartedActivity }!!
        assertEquals(OnBoardingActivity::class.java.name, next.component!!.className)
    }
}
